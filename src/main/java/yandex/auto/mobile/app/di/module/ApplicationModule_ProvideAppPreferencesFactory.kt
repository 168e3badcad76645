package yandex.auto.mobile.app.di.module

import android.content.Context

import com.bosch.myspin.serverimpl.CoordinateUtils

import javax.inject.Provider

import yandex.auto.mobile.data.repository.PreferencesImpl

/**
 * Factory binding the app preferences to a PreferencesImpl built over the injected Context.
 */
class ApplicationModule_ProvideAppPreferencesFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<Any> {

  /**
   * A new PreferencesImpl is built on every call; any sharing depends on the caller's scoping.
   */
  override fun get(): Any {
    val context = contextProvider.get()
    val impl = PreferencesImpl(context)
    CoordinateUtils.checkNotNull1(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
