/*
 * Repeatedly fades a NotificationView out and back in while its animating flag is set. Each run
 * plays a fade-out, lets a RandomMoveListener move the view and play the fade-in, then reposts
 * itself on the view; clearing animating stops the loop at the next run.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A fade loop to animate the NotificationView in a loop.
 */
public final class FadeLoopRunnable implements Runnable {

    /** The NotificationView to animate. */
    public final NotificationView notificationView;

    /**
     * @param notificationView
     *            The NotificationView to animate.
     */
    public FadeLoopRunnable(final NotificationView notificationView) {
        this.notificationView = notificationView;
    }

    @Override
    public final void run() {
        if (notificationView.animating) {
            final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setFillAfter(true);
            fadeIn.setDuration(1500);
            final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(1500);
            fadeOut.setFillAfter(true);
            // When the fade-out ends, the listener moves the view to a new offset and then starts
            // fadeIn.
            fadeOut.setAnimationListener(new RandomMoveListener(this, fadeIn));
            notificationView.startAnimation(fadeOut);
            // The 10000 ms delay is longer than the fade-out plus fade-in (2 × 1500 = 3000 ms), so
            // each cycle finishes before the next one starts.
            notificationView.postDelayed(this, 10000);
        }
    }

}
