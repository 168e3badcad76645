package com.bosch.myspin.serversdk.lockscreen;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.bosch.myspin.serversdk.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Feature for showing the app over the lock screen. Main methods:
 *
 * {@link AppOverLockScreenFeature#getAppOverLockScreenFlags()}
 * {@link AppOverLockScreenFeature.Configurator}
 *
 */
public final class AppOverLockScreenFeature {

    /** LogTag for logging route. */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AppOverLockScreen;

    /** Main Configurator. */
    public Configurator configurator = new Configurator();

    /** Initialization Flag. */
    public boolean initialized;

    /**
     * Weak so that holding the feature does not keep an activity alive; get() may return null once
     * the activity is collected.
     */
    public WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * Get App Over Lock Screen Flags.
     *
     * @return flags for window manager
     */
    public final int getAppOverLockScreenFlags() {
        int flags = 0;
        if (!initialized) {
            // Checked before any flag is computed, so callers get an exception rather than an
            // empty flag set when initialization was skipped.
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before using getAppOverLockScreenFlags");
        }
        boolean isOreoOever = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean turnScreenOnAndDismissKeyguard = configurator.turnScreenOnAndDismissKeyguard;
        boolean showWhenLocked = configurator.showWhenLocked;
        Logger.logDebug(logComponent, String.format("AppOverLockScreenFeature.Configurator/getAppOverLockScreenFlags() called with: "
                + "turnScreenOnAndDismissKeyguard = [%s], showWhenLocked = [%s]", turnScreenOnAndDismissKeyguard, showWhenLocked));

        if (turnScreenOnAndDismissKeyguard || showWhenLocked) {
            // From API 26 on, keyguard dismissal is not requested through the window flag, so only
            // the screen-on flag is set there.
            if (isOreoOever) {
                flags = flags | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            } else {
                flags = flags
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            }
        }
        // Show-when-locked is added on its own, so with only that option set on API 26 or later
        // the result is screen-on plus show-when-locked; with both options false the result is 0.
        if (showWhenLocked) {
            flags = flags | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        return flags;
    }

    /**
     * configurator for AppOverLockScreen.
     */
    public final class Configurator {

        /**
         * Flag whether screen shall be turned on and keyguard will be dismissed once.
         */
        public boolean turnScreenOnAndDismissKeyguard = false;

        /**
         * For Activities enabling App to be shown over a locked screen.
         */
        public boolean showWhenLocked = false;
    }
}
