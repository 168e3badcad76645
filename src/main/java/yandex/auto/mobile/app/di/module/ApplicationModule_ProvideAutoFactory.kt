/*
 * Builds the Auto model from two other bindings: a Preferences and a ResourcesProvider are pulled
 * from their providers and passed to a new AutoImpl on every get() call.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.model.Auto

import javax.inject.Provider

import yandex.auto.mobile.app.auto.AutoImpl
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class ApplicationModule_ProvideAutoFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val preferenceProvider: Provider<Preferences>,
  @JvmField val resourcesProvider: Provider<ResourcesProvider>
) : Provider<Auto> {

  override fun get(): Auto {
    val preferences = preferenceProvider.get()
    val provider = resourcesProvider.get()
    // Arguments follow AutoImpl's constructor order, with preferences first and the resources
    // provider second.
    val impl = AutoImpl(preferences, provider)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
