package com.bosch.myspin.serversdk.service.client.capture;

import android.hardware.display.DisplayManager;
import android.os.Handler;

import com.bosch.myspin.serversdk.service.client.TouchTargetHolder;

/**
 * <p>
 *     Collects display components together.
 * </p>
 */
public class DisplayHolder implements ScreenCaptureManager.FrameTarget, VirtualDisplayCapturer.FrameListener,
        VirtualDisplayCapturer.FrameSink {
    /**
     * Holder of the views to capture.
     */
    public final TouchTargetHolder view;
    /**
     * Callback handler.
     */
    public final Handler handler;
    /**
     * Android display manager.
     */
    public final DisplayManager displayManager;

    /**
     * <p>
     *     Creates display holder from given components.
     * </p>
     * @param manager
     *              The manager.
     * @param view
     *              The view.
     * @param handler
     *              The handler.
     */
    public DisplayHolder(final DisplayManager manager, final TouchTargetHolder view, final Handler handler) {
        // Only the manager is checked; a null view or handler is accepted here and fails later
        // where it is used.
        if(manager == null) {
            // Thrown as IllegalStateException rather than IllegalArgumentException, so callers
            // catching the latter will not see it.
            throw new IllegalStateException("Dispaly manager shouldn't be null");
        }

        this.view = view;
        this.handler = handler;
        this.displayManager = manager;
    }
}
