/*
 * Provides GetAllAppsInteractor by fetching the SpinController from its provider and building a
 * GetAllAppsInteractorImpl with it, creating a new instance on each get() call.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.interactor.GetAllAppsInteractor

import javax.inject.Provider

import yandex.auto.mobile.app.interactor.GetAllAppsInteractorImpl
import yandex.auto.mobile.app.spin.SpinController

class GetAllAppsModule_ProvideGetAllAppsFactory(
  @JvmField val module: GetAllAppsModule,
  @JvmField val spinControllerProvider: Provider<SpinController>
) : Provider<GetAllAppsInteractor> {

  override fun get(): GetAllAppsInteractor {
    val controller = spinControllerProvider.get()
    // Unlike the GetAppsInteractor factory, this passes no IsAppInstalledInteractor, so the
    // implementation receives only the controller.
    val impl = GetAllAppsInteractorImpl(controller)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
