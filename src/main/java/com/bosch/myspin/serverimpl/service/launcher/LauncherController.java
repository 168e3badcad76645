package com.bosch.myspin.serverimpl.service.launcher;

import android.content.Intent;

/**
 * Holds the launcher settings that the launcher hands to the service when it starts it.
 */
public final class LauncherController {

    /**
     * Launcher activity and favourite navigation app.
     */
    public static final class LauncherSettings {
        public Intent launcherIntent;
        public String favoriteNavigation;
    }

    public LauncherSettings launcherSettings = new LauncherSettings();
}
