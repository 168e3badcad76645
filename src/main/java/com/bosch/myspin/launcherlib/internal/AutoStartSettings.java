package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.exceptions.AppAutoStartNotAllowedException;
import com.bosch.myspin.launcherlib.exceptions.RegionNotSetException;

import java.util.List;

/**
 * Settings functionality to be used to set and persist application preferences
 */
public final class AutoStartSettings {

    /**
     * Application context.
     */
    public Context context;

    /**
     * Constructor.
     *
     * @param context {@link Context} {@link Application} context of the current application
     */
    public AutoStartSettings(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Get the app marked as auto-start if it is installed; otherwise the stored auto-start setting is cleared.
     * In case of connection, the auto-start app is only passed to the car if contained in the whitelist
     *
     * @return the auto start app
     */
    @Nullable
    public App getAutoStartApp() throws AppAutoStartNotAllowedException {
        ResourcesFlusher.checkRegistered();
        try {
            List<App> installedApps = ResourcesFlusher.getController().getAppListManager().getInstalledApps();
            String autoStart = IviInfoPreferences.getInstance(context).preferences
                    .getString("com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME", null);
            if (autoStart == null || autoStart.isEmpty()) {
                return null;
            }
            App autoStartApp = null;
            for (App app : installedApps) {
                // When several installed apps share the identifier, the last match wins.
                if (app.getIdentifier().equals(autoStart))
                    autoStartApp = app;
            }
            // A stored app that is no longer installed is cleared and the state is refreshed, and
            // null is returned.
            if (null == autoStartApp) {
                IviInfoPreferences.getInstance(context).preferences.edit()
                        .remove("com.bosch.myspin.PREF_AUTO_START_APP_PACKAGE_NAME").apply();
                ResourcesFlusher.getController().updateAndGetState();
            }
            return autoStartApp;
        }catch (RegionNotSetException e){
            return null;
        }
    }
}
