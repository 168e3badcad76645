/*
 * Keeps one ConnectedWindow per activity and adds or removes its root view through the window
 * manager. show builds a window from the current configuration, connectionName, client and
 * connectionSettings fields, so these must be set first; it then lays the window out for the
 * current rotation, starts the content fade and schedules dimming after 15 s. dismiss cancels
 * pending work, removes the view and drops the map entry; DismissTask wraps that call so it can be
 * posted as a Runnable.
 */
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
    /**
     * Passed to each new window as its connection text.
     */
    public String connectionName;
    public String windowName;
    /**
     * Holds the window of each activity it covers; an entry exists from show until dismiss.
     */
    public final Map<Activity, ConnectedWindow> windows;
    /**
     * Must be non-null before show, since the window constructor reads its lock-screen flags.
     */
    public AppOverLockScreenFeature connectionSettings;
    public boolean pending;
    /**
     * Null means the window is always shown with the built-in default configuration.
     */
    public ConnectedScreenConfiguration configuration;
    public static final Logger.LogComponent log = Logger.LogComponent.UI;

    public ConnectedWindowManager(ServiceClientMarker client) {
        super();
        this.client = client;
        windows = new HashMap<>();
    }

    /**
     * Covers the activity with the connected window, unless it is covered already or the window is disabled.
     */
    public final void show(Activity activity) {
        // A second show for the same activity is ignored, and a configuration with enabled false
        // shows nothing.
        if (windows.containsKey(activity) || (configuration != null && !configuration.enabled)) {
            return;
        }
        Logger.logDebug(log, "MySpinConnectedWindowManager/show");
        ConnectedWindow window = new ConnectedWindow(activity, configuration, connectionName, client, connectionSettings);
        windows.put(activity, window);
        // The root view is added before showing is set, because dimming checks both showing and
        // attachment.
        window.windowManager.addView(window.rootLayout, window.layoutParams);
        window.showing = true;
        // Children are first added to rootLayout here, after the view is in the window.
        window.updateLayoutForOrientation();
        NotificationView content = window.swipeOverlay.lockContent;
        content.animating = true;
        // The content fade starts on the view's next message loop pass with animating already set.
        content.post(content.fadeRunnable);
        // Dims the window with the animated fade if nothing restores brightness within 15 s.
        window.handler.postDelayed(window.dimAnimatedRunnable, 15000L);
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
                    NotificationView content = window.swipeOverlay.lockContent;
                    content.removeCallbacks(content.fadeRunnable);
                    try {
                        // removeViewImmediate detaches synchronously, so the window is gone when
                        // dismiss returns.
                        window.windowManager.removeViewImmediate(window.rootLayout);
                    } catch (IllegalArgumentException e) {
                        Logger.logError(ConnectedWindow.log, "MySpinConnectedWindow/Connected Windows is not showing, can't dismiss it.", e);
                    }
                }
            } catch (Exception e) {
                Logger.logError(ConnectedWindow.log, "MySpinConnectedWindow/Tried to remove window: " + window.rootLayout + " but is not attached!", e);
            } finally {
                // showing is cleared even if removal threw, so later dims on this window do
                // nothing.
                window.showing = false;
            }
            // The entry is dropped in every case, so a later show for this activity builds a fresh
            // window.
            windows.remove(activity);
        }
    }

    /**
     * Runnable that dismisses the window of one activity when run, e.g. when posted to a handler.
     */
    public static final class DismissTask implements Runnable {
        public ConnectedWindowManager manager;
        public Activity activity;

        public DismissTask(ConnectedWindowManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override
        public final void run() {
            this.manager.dismiss(this.activity);
        }
    }
}
