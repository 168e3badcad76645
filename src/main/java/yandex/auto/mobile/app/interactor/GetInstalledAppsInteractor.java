package yandex.auto.mobile.app.interactor;

import com.bosch.myspin.launcherlib.App;

import java.util.List;

/**
 * Interactor to get installed apps for Bosch.
 */

public interface GetInstalledAppsInteractor {
    /**
     * Returns the apps reported as installed.
     */
    List<App> invoke();
}
