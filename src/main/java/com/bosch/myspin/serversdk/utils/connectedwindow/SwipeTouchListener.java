/*
 * Decides, when a finger lifts or a touch is cancelled, whether the overlay springs back or
 * completes the unlock. Every event first goes to the GestureDetector, whose listener drags the
 * overlay and may unlock on a fling. Only when that detector leaves the release unconsumed does
 * the scroll distance choose the outcome.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.android.tools.r8.GeneratedOutlineSupport;

/**
 * Swipe touch listener to animate the overlay movement. See SwipeableOverlay.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

    public SwipeableOverlay overlay;
    public GestureDetector gestureDetector;

    public SwipeTouchListener(SwipeableOverlay overlay, GestureDetector gestureDetector) {
        this.overlay = overlay;
        this.gestureDetector = gestureDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // True for down events and for a fling that started the unlock; in the fling case the
        // release handling below is skipped, so the unlock animation is not started twice.
        boolean consumedGesture = gestureDetector.onTouchEvent(event);

        if (!consumedGesture && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            // touch released
            int axisTransition = 0;
            final int displayRotation = overlay.display.getRotation();
            GeneratedOutlineSupport.logDebug("SwipeableOverlay/onTouch/display rotation [displayRotation=", displayRotation, "]", SwipeableOverlay.LOG);
            // Reads the scroll on the axis the swipe runs along for the current rotation; an
            // unrecognised rotation leaves 0 and so springs back.
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    axisTransition = overlay.getScrollY();
                    break;
                case Surface.ROTATION_90:
                    axisTransition = overlay.getScrollX();
                    break;
                case Surface.ROTATION_180:
                    axisTransition = overlay.getScrollY();
                    break;
                case Surface.ROTATION_270:
                    axisTransition = overlay.getScrollX();
                    break;
            }

            // Half the larger screen edge is the cut-off. With maxScreenDimension 1920, a release
            // at scroll 900 springs back and one at 1000 unlocks. The sign is dropped because
            // rotations 180 and 270 scroll into negative values.
            boolean stayLocked = Math.abs(axisTransition) <= overlay.maxScreenDimension * 0.5;
            if (stayLocked) {
                overlay.swipeBackToLockedMode();
            } else {
                // Velocity 0 makes computeAnimationDuration time the animation from the remaining
                // distance rather than from speed.
                SwipeableOverlay.swipeAwayAndUnlock(overlay, 0);
            }
        }

        return consumedGesture;
    }
}
