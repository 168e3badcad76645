package yandex.auto.mobile.app.di.module

import android.content.res.Resources

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

import yandex.auto.mobile.data.repository.ResourcesProviderImpl

/**
 * Factory wrapping the injected Resources in a ResourcesProviderImpl.
 */
class ApplicationModule_ProvidesResourcesProviderFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val resourcesProvider: Provider<Resources>
) : Provider<Any> {

  /**
   * Each call builds a new wrapper; it holds the Resources object as returned by the provider at
   * that time.
   */
  override fun get(): Any {
    val resources = resourcesProvider.get()
    val impl = ResourcesProviderImpl(resources)
    CoordinateUtils.checkNotNull1(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
