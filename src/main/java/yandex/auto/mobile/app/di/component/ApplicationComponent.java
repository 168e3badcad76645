/*
 * Dagger injector for App that adds an explicit inject(App) method.
 */
package yandex.auto.mobile.app.di.component;

import dagger.android.AndroidInjector;

import yandex.auto.mobile.app.App;

public interface ApplicationComponent extends AndroidInjector<App> {
    void inject(App app);
}
