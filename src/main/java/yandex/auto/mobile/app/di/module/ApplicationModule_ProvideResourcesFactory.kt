package yandex.auto.mobile.app.di.module

import android.content.Context

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

/**
 * Supplies the Resources of the injected Context.
 */
class ApplicationModule_ProvideResourcesFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<Any> {

  override fun get(): Any {
    val context = contextProvider.get()
    // The Resources are read on each call, so they follow the Context's current resources.
    val resources = context.resources
    CoordinateUtils.checkNotNull1(resources, "Cannot return null from a non-@Nullable @Provides method")
    return resources
  }
}
