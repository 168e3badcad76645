/*
 * Provides IsAppInstalledInteractor by taking the Context from its provider and building an
 * IsAppInstalledInteractorImpl with it, so callers depend only on the interface.
 */
package yandex.auto.mobile.app.di.module

import android.content.Context

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.interactor.IsAppInstalledInteractor

import javax.inject.Provider

import yandex.auto.mobile.app.interactor.IsAppInstalledInteractorImpl

class ApplicationModule_ProvideIsAppInstalledFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<IsAppInstalledInteractor> {

  override fun get(): IsAppInstalledInteractor {
    val context = contextProvider.get()
    // A new implementation is made on every get(), and the context it holds is whatever
    // contextProvider returns.
    val impl = IsAppInstalledInteractorImpl(context)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
