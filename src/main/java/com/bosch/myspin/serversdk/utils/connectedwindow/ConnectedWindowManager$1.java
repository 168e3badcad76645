package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.app.Activity;

/**
 * Runnable that defers dismiss for one activity, for example when posted to a handler.
 */
public final class ConnectedWindowManager$1 implements Runnable {
    public ConnectedWindowManager manager;
    public Activity activity;

    public ConnectedWindowManager$1(ConnectedWindowManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.manager.dismiss(this.activity);
    }
}
