package yandex.auto.mobile.app.di.module

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.data.repository.KeyboardImpl

/**
 * Factory for KeyboardImpl, which receives only the controller's settings, not the controller.
 */
class ApplicationModule_ProvideKeyboardFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val spinControllerProvider: Provider<SpinController>
) : Provider<Any> {

  override fun get(): Any {
    val controller = spinControllerProvider.get()
    // settings is read once, at creation time, so the keyboard keeps that settings object even if
    // the controller later exposes a different one.
    val impl = KeyboardImpl(controller.settings)
    CoordinateUtils.checkNotNull1(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
