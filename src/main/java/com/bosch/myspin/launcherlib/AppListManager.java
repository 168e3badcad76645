package com.bosch.myspin.launcherlib;

/**
 * The app list of the launcher and its callbacks.
 */
public interface AppListManager {

    /**
     * Callback for the {@link AppListManager} which informs about changes in the app list after an
     * update.
     */
    interface AppListChangeListener {
        /**
         * The reason tells whether only installation states changed or the app list itself was
         * updated.
         */
        void onAppListChanged(AppListChangedReason reason);
    }

    /**
     * Reason for why something in the app list has changed.
     */
    enum AppListChangedReason {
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

    /**
     * Callback for an app list update.
     */
    interface AppListUpdateFinishedCallback {

        /**
         * Will be called when the list was updated.
         */
        void onAppListUpdateFinished(UpdateResult result);
    }
}
