package com.bosch.myspin.serverimpl.lockscreen;

import android.os.Bundle;
import android.os.PowerManager;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Holds a {@link PowerManager.WakeLock} and additional data
 */
public final class WakeLockHolder {
    /**
     * Logger
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AppOverLockScreen;

    /**
     * {@link android.os.Bundle} with additional data
     */
    public Bundle extras = new Bundle();

    /**
     * {@link PowerManager.WakeLock}, null if no power manager was given
     */
    public android.os.PowerManager.WakeLock wakeLock;

    /**
     * Constructor
     *
     * @param pm the power manager used to create the wake lock
     */
    public WakeLockHolder(PowerManager pm) {
        // Without a PowerManager the wake lock stays null, so users must check it before
        // acquiring.
        if (null != pm) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The log
            // component name serves as the lock tag.
            this.wakeLock =
                    pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, logComponent.toString());
        }
    }

}
