package yandex.auto.mobile.app.di.module

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

import yandex.auto.mobile.app.interactor.GetAllAppsInteractorImpl
import yandex.auto.mobile.app.spin.SpinController

/**
 * Factory for GetAllAppsInteractorImpl, which depends only on the SpinController.
 */
class GetAllAppsModule_ProvideGetAllAppsFactory(
  @JvmField val module: GetAllAppsModule,
  @JvmField val spinControllerProvider: Provider<SpinController>
) : Provider<Any> {

  /**
   * A new interactor is created per call, all backed by whatever controller the provider returns.
   */
  override fun get(): Any {
    val controller = spinControllerProvider.get()
    val impl = GetAllAppsInteractorImpl(controller)
    CoordinateUtils.checkNotNull1(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
