package yandex.auto.mobile.app.di.module

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

import yandex.auto.mobile.app.App

/**
 * Exposes the App itself as the binding, with no wrapper around it.
 */
class ApplicationModule_ProvideContextFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val appProvider: Provider<App>
) : Provider<Any> {

  /**
   * The same App object from appProvider is returned, so callers share the application instance.
   */
  override fun get(): Any {
    val app = appProvider.get()
    CoordinateUtils.checkNotNull1(app, "Cannot return null from a non-@Nullable @Provides method")
    return app
  }
}
