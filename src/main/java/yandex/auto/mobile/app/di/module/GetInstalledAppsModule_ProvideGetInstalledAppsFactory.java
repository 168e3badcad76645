package yandex.auto.mobile.app.di.module;

import dagger.internal.Preconditions;

import yandex.auto.mobile.app.interactor.GetInstalledAppsInteractor;
import yandex.auto.mobile.app.interactor.GetInstalledAppsInteractorImpl;
import yandex.auto.mobile.app.spin.SpinController;

/**
 * Builds a new installed-apps interactor over the given spin controller on every call.
 */
public final class GetInstalledAppsModule_ProvideGetInstalledAppsFactory {
    public static GetInstalledAppsInteractor provideGetInstalledApps(GetInstalledAppsModule instance, SpinController spinController) {
        return Preconditions.checkNotNull(new GetInstalledAppsInteractorImpl(spinController), "Cannot return null from a non-@Nullable @Provides method");
    }
}
