/*
 * Supplies a ConnectedBosch by fetching the SpinController from its provider and passing it to the
 * ConnectedBosch constructor, which is bound as a concrete class and not behind an interface.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions

import javax.inject.Provider

import yandex.auto.mobile.app.presentation.connect.ConnectedBosch
import yandex.auto.mobile.app.spin.SpinController

class ApplicationModule_ProvideConnectedFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val spinControllerProvider: Provider<SpinController>
) : Provider<ConnectedBosch> {

  override fun get(): ConnectedBosch {
    val controller = spinControllerProvider.get()
    val bosch = ConnectedBosch(controller)
    Preconditions.checkNotNull(bosch, "Cannot return null from a non-@Nullable @Provides method")
    return bosch
  }
}
