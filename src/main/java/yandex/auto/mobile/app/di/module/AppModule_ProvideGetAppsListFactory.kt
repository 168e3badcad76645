/*
 * Supplies a GetAppsInteractor by pulling a SpinController and an IsAppInstalledInteractor from
 * their providers and passing both to a new GetAppsInteractorImpl, so callers see only the
 * interface.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions
import yandex.auto.mobile.app.interactor.GetAppsInteractor

import javax.inject.Provider

import yandex.auto.mobile.app.interactor.GetAppsInteractorImpl
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.interactor.IsAppInstalledInteractor

class AppModule_ProvideGetAppsListFactory(
  @JvmField val module: AppModule,
  @JvmField val spinControllerProvider: Provider<SpinController>,
  @JvmField val isAppInstalledInteractorProvider: Provider<IsAppInstalledInteractor>
) : Provider<GetAppsInteractor> {

  override fun get(): GetAppsInteractor {
    val controller = spinControllerProvider.get()
    val interactor = isAppInstalledInteractorProvider.get()
    // Each get() call builds a fresh implementation, and whether the two dependencies are shared
    // depends on how their providers are scoped.
    val impl = GetAppsInteractorImpl(controller, interactor)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
