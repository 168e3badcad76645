package com.bosch.myspin.launcherlib;

/**
 * Callback for an app list update.
 */
public interface AppListManager$AppListUpdateFinishedCallback {

    /**
     * Will be called when the list was updated.
     */
    void onAppListUpdateFinished(UpdateResult result);
}
