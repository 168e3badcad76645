/*
 * Wraps the Android Resources binding in the ResourcesProvider interface: get() fetches Resources
 * from its provider and passes them to a new ResourcesProviderImpl.
 */
package yandex.auto.mobile.app.di.module

import android.content.res.Resources

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.repository.ResourcesProvider

import javax.inject.Provider

import yandex.auto.mobile.data.repository.ResourcesProviderImpl

class ApplicationModule_ProvidesResourcesProviderFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val resourcesProvider: Provider<Resources>
) : Provider<ResourcesProvider> {

  override fun get(): ResourcesProvider {
    // resourcesProvider yields raw Android Resources, while the ResourcesProvider abstraction is
    // what this class returns.
    val resources = resourcesProvider.get()
    val impl = ResourcesProviderImpl(resources)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
