/*
 * Aborts the overlay's spring-back animation as soon as a new touch begins. It watches the
 * overlay's locked flag, which onDown sets and swipeBackToLockedMode clears before it starts
 * animating.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.animation.ValueAnimator;

public final class ScrollResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public SwipeableOverlay overlay;
    public int mode;

    public ScrollResetUpdateListener(SwipeableOverlay overlay, int mode) {
        this.overlay = overlay;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (overlay.locked) {
            animation.cancel();

            // Mode 1 resets the horizontal scroll (rotations 90 and 270) and any other value
            // resets the vertical one, matching the axis the cancelled animator was moving.
            switch (mode) {
                case 1:
                    overlay.setScrollX(0);
                    break;
                default:
                    overlay.setScrollY(0);
                    break;
            }

            ConnectedWindow controller = (ConnectedWindow) overlay.callback;
            controller.handler.postDelayed(controller.dimAnimatedRunnable, 15000L);

            //kept the MotionEvent of the previous onDown
            if (overlay.lastEvent != null) {
                // Passes the down event that interrupted the animation to the overlay's
                // onTouchEvent once the scroll has snapped to 0.
                overlay.onTouchEvent(overlay.lastEvent);
            }
        }
    }
}
