/*
 * Provides Android Resources by reading the resources property of the Context from
 * contextProvider, so no new object is created here.
 */
package yandex.auto.mobile.app.di.module

import android.content.Context

import dagger.internal.Preconditions
import android.content.res.Resources

import javax.inject.Provider

class ApplicationModule_ProvideResourcesFactory(
  @JvmField val module: ApplicationModule,
  @JvmField val contextProvider: Provider<Context>
) : Provider<Resources> {

  override fun get(): Resources {
    val context = contextProvider.get()
    val resources = context.resources
    // A null Resources from the context stops here with a NullPointerException carrying this
    // message.
    Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable @Provides method")
    return resources
  }
}
