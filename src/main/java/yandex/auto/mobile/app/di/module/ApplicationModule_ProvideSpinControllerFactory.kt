/*
 * Builds the SpinController: get() takes the Context from its provider and the mySpinController
 * from MySpinLauncher.sharedInstance(), then joins them in a new SpinControllerImpl.
 */
package yandex.auto.mobile.app.di.module

import android.content.Context

import com.bosch.myspin.launcherlib.MySpinLauncher
import dagger.internal.Preconditions
import yandex.auto.mobile.app.spin.SpinController

import javax.inject.Provider

import yandex.auto.mobile.app.spin.SpinControllerImpl

class ApplicationModule_ProvideSpinControllerFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<SpinController> {

  override fun get(): SpinController {
    val context = contextProvider.get()
    // The launcher's controller comes from a shared instance looked up on each call, not from an
    // injected provider, so this factory's constructor cannot replace it.
    val mySpinController = MySpinLauncher.sharedInstance().mySpinController
    val impl = SpinControllerImpl(context, mySpinController)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
