package com.bosch.myspin.launcherlib;

/**
 * Callback for the {@link AppListManager} which informs about changes in the app list after an
 * update.
 */
public interface AppListManager$AppListChangeListener {
    /**
     * The reason tells whether only installation states changed or the app list itself was
     * updated.
     */
    void onAppListChanged(AppListManager$AppListChangedReason reason);
}
