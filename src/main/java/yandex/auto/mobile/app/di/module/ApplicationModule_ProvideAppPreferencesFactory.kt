/*
 * Turns the Context into a Preferences binding: get() fetches the context from its provider and
 * wraps it in a new PreferencesImpl, so callers see only the Preferences interface.
 */
package yandex.auto.mobile.app.di.module

import android.content.Context

import dagger.internal.Preconditions
import yandex.auto.mobile.domain.repository.Preferences

import javax.inject.Provider

import yandex.auto.mobile.data.repository.PreferencesImpl

class ApplicationModule_ProvideAppPreferencesFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<Preferences> {

  override fun get(): Preferences {
    val context = contextProvider.get()
    val impl = PreferencesImpl(context)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
