/*
 * Binds Context to the App instance: get() returns whatever appProvider yields, typed as Context.
 */
package yandex.auto.mobile.app.di.module

import dagger.internal.Preconditions
import android.content.Context

import javax.inject.Provider

import yandex.auto.mobile.app.App

class ApplicationModule_ProvideContextFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val appProvider: Provider<App>
) : Provider<Context> {

  override fun get(): Context {
    val app = appProvider.get()
    // A null App from the provider fails here with a NullPointerException carrying this message,
    // so it is never handed on as a Context.
    Preconditions.checkNotNull(app, "Cannot return null from a non-@Nullable @Provides method")
    return app
  }
}
