package com.bosch.myspin.launcherlib;

/**
 * Reason for why something in the app list has changed.
 */
public enum AppListManager$AppListChangedReason {
    /**
     * Either the number of apps has changed, or certain app properties that could not be
     * derived from the device. Most likely apps were added or removed.
     */
    UPDATE,

    /**
     * Only one ore more apps have changed their installation status, all other properties remain
     * unchanged. Most likely an app has been installed or uninstalled.
     */
    INSTALLATION_STATE
}
