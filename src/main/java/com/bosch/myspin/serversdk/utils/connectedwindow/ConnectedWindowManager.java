package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.app.Activity;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.lockscreen.AppOverLockScreenFeature;
import com.bosch.myspin.serversdk.service.client.ServiceClientMarker;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * MySpinConnectedWindowManager to handle application behaviour during connection and disconnection.
 */
public final class ConnectedWindowManager {

    public final ServiceClientMarker client;
    public String connectionName;
    public String windowName;
    /**
     * Maps each activity to at most one window; an entry is removed by dismiss.
     */
    public final Map<Activity, ConnectedWindow> windows;
    public AppOverLockScreenFeature connectionSettings;
    public boolean pending;
    public ConnectedScreenConfiguration configuration;
    public static final Logger.LogComponent log = Logger.LogComponent.UI;

    public ConnectedWindowManager(ServiceClientMarker client) {
        super();
        this.client = client;
        windows = new HashMap<>();
    }

    /**
     * Dismiss a window immediately.
     *
     * @param activity {@link Activity} that wants to dismiss the window.
     */
    public final void dismiss(Activity activity) {
        Logger.logDebug(log, "MySpinConnectedWindowManager/dismiss");
        ConnectedWindow window = windows.get(activity);
        if (window != null) {
            Logger.logDebug(ConnectedWindow.log, "MySpinConnectedWindow/dismiss [" + "isShowing=" + window.showing + "]");
            try {
                // we only care if it is showing
                if (window.showing && window.rootLayout.isAttachedToWindow()) {
                    window.handler.removeCallbacks(window.dimAnimatedRunnable);
                    window.handler.removeCallbacks(window.dimImmediateRunnable);
                    ContentLayout content = window.swipeOverlay.contentLayout;
                    // The content animation is stopped before the view is removed so it does not
                    // keep running on a detached view.
                    content.removeCallbacks(content.animationRunnable);
                    try {
                        window.windowManager.removeViewImmediate(window.rootLayout);
                    } catch (IllegalArgumentException e) {
                        Logger.logError(ConnectedWindow.log, "MySpinConnectedWindow/Connected Windows is not showing, can't dismiss it.", e);
                    }
                }
            } catch (Exception e) {
                Logger.logError(ConnectedWindow.log, "MySpinConnectedWindow/Tried to remove window: " + window.rootLayout + " but is not attached!", e);
            } finally {
                // showing is cleared even when removal fails, and the entry is always dropped
                // afterwards, so a later dismiss for the same activity does nothing.
                window.showing = false;
            }
            windows.remove(activity);
        }
    }
}
