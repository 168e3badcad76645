/*
 * Detects inactivity: start stamps lastActivityTime and schedules a Timer that calls
 * checkForTimeout every timeoutValue ms. When more than timeoutValue ms have passed since the
 * stamp and shouldDisconnect is set, the check notifies the listener and cancels the timer.
 * checkForTimeout and StackBase.resetTimeoutValue both lock the detector.
 */
package com.bosch.myspin.serverimpl.protocol;

import android.os.SystemClock;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class TimeoutDetector {

    /**
     * log component
     */
    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;

    /**
     * The listener for timeouts.
     */
    public TimeoutListener listener;

    /**
     * Timeout value in msec.
     */
    public volatile int timeoutValue;

    /**
     * The last activity time to keep track of.
     */
    public volatile long lastActivityTime;

    /**
     * The timer to watch.
     */
    public Timer timer;

    /**
     * Overwritten by every start; when it is false, a timeout is only logged and the timer keeps
     * running.
     */
    public volatile boolean shouldDisconnect = true;

    public interface TimeoutListener {
            /**
             * Invoked whenever a timeout occurs.
             */
            void onTimeout();

    }
    
    public static void checkForTimeout(TimeoutDetector detector) {
        synchronized (detector) {
        // Elapsed realtime ignores wall-clock changes. Example: with timeout 2000, a stamp at
        // 10000 and a check at 12500, the gap is 2500 > 2000, so a timeout is reported.
        if (SystemClock.elapsedRealtime() - detector.lastActivityTime > detector.timeoutValue) {
            Logger.logWarning(LOG_COMPONENT, "TimeoutDetector/checkForTimeout: => timeout (" + detector.timeoutValue + ")");
            if (detector.shouldDisconnect) {
                detector.listener.onTimeout();
                // Cancelling from inside the task lets the current run finish and prevents any
                // further runs.
                detector.stop();
            }
        }
    }
    }

    public TimeoutDetector(TimeoutListener listener, int timeoutValue) {
        // Timer.schedule rejects a non-positive period, so zero and negative values are refused up
        // front.
        if (timeoutValue <= 0) {
            throw new IllegalArgumentException("timeout value must be > 0!");
        }
        Logger.logDebug(LOG_COMPONENT, "TimeoutDetector/TimeoutDetector() called with: timeoutValue = [" + timeoutValue + "]");
        this.listener = listener;
        this.timeoutValue = timeoutValue;
    }

    /**
     * Stops the timeout detector.
     */
    public final void stop() {
        Logger.logDebug(LOG_COMPONENT, "TimeoutDetector/stop");
        // With no timer running this does nothing, so repeated stops have no effect.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Starts the timeout detector.
     */
    public final void start(boolean shouldDisconnect) {
        Logger.logDebug(LOG_COMPONENT, "TimeoutDetector/shouldDisconnect called with: shouldDisconnect = [" + shouldDisconnect + "]");
        this.shouldDisconnect = shouldDisconnect;
        // Every start refreshes the stamp, including a start that reuses a running timer.
        lastActivityTime = SystemClock.elapsedRealtime();
        // A running timer is kept, so a second start only updates the flag and the stamp; the
        // period stays the value in effect when the timer was first scheduled.
        if (this.timer == null) {
            final TimeoutDetector detector = this;
            this.timer = new Timer("mySPIN:TimeoutDetectorTimer");
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        checkForTimeout(detector);
                    } catch (RuntimeException e) {
                        Logger.logError(LOG_COMPONENT, "TimeoutDetector/", e);
                    }
                }
            }, timeoutValue, timeoutValue);
        }
    }
}
