/*
 * Supplies the Keyboard binding from the SpinController: get() fetches the controller and builds a
 * KeyboardImpl from its settings property alone, not from the controller itself.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.repository.Keyboard

import javax.inject.Provider

import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.data.repository.KeyboardImpl

class ApplicationModule_ProvideKeyboardFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val spinControllerProvider: Provider<SpinController>
) : Provider<Keyboard> {

  override fun get(): Keyboard {
    val controller = spinControllerProvider.get()
    // The settings are read when get() runs, so KeyboardImpl receives the value the controller
    // holds at that moment.
    val impl = KeyboardImpl(controller.settings)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
