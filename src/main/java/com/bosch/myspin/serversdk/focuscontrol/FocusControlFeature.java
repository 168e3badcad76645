package com.bosch.myspin.serversdk.focuscontrol;

import android.view.Window;

import com.bosch.myspin.serversdk.utils.Logger;

public final class FocusControlFeature {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.FocusControl;

    public FocusControlListener listener;

    /**
     * Enable the touch mode for the given {@link Window}. You can disable it again using {@link
     * #enableFocusMode(Window)}.
     *
     * @param window The window instance that should enable touch mode.
     */
    public static void enableTouchMode(Window window) {
        // Only acts when the decor view is not already in touch mode, so repeated calls do
        // nothing; a null window or decor view is ignored.
        if (null != window && window.getDecorView() != null && !window.getDecorView().isInTouchMode()) {
            Logger.logDebug(logComponent, "FocusControlFeature/enableTouchMode, for window " + window);
            window.setLocalFocus(true, true);
        }
    }

    /**
     * Enable the focus mode for the given {@link Window}. You can disable it again using {@link
     * #enableTouchMode(Window)}.
     *
     * @param window The window instance that should enable focus mode.
     */
    public static void enableFocusMode(Window window) {
        // Mirrors enableTouchMode: only acts when currently in touch mode, and ignores a null
        // window or decor view.
        if (null != window && window.getDecorView() != null && window.getDecorView().isInTouchMode()) {
            Logger.logDebug(logComponent, "FocusControlFeature/enableFocusMode, for window " + window);
            window.setLocalFocus(true, false);
        }
    }

    public interface FocusControlListener {
    }
}
