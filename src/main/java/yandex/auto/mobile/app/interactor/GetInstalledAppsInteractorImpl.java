/*
 * Filters the app catalogue from SpinController down to the entries whose isInstalled() is true.
 * It returns a new list in the catalogue's iteration order and does not modify the catalogue.
 */
package yandex.auto.mobile.app.interactor;

import com.bosch.myspin.launcherlib.App;

import java.util.ArrayList;
import java.util.List;

import yandex.auto.mobile.app.spin.SpinController;

/**
 * Interactor Implementation for {@link GetInstalledAppsInteractor}
 */
public final class GetInstalledAppsInteractorImpl implements GetInstalledAppsInteractor {

    public final SpinController spinController;

    public GetInstalledAppsInteractorImpl(SpinController spinController) {
        this.spinController = spinController;
    }

    @Override
    public List<App> invoke() {
        Iterable<App> apps = spinController.getAllApps();
        List<App> installedApps = new ArrayList<>();
        for (App app : apps) {
            // Entries that are not installed are dropped, so an empty or fully uninstalled
            // catalogue yields an empty list rather than null.
            if (app.isInstalled()) {
                installedApps.add(app);
            }
        }
        return installedApps;
    }

}
