/*
 * Runs the follow-up step when an overlay scroll animation ends, choosing it from the action code
 * fixed at construction. SwipeableOverlay attaches one listener to each animator it starts, and
 * onAnimationEnd casts the callback to ConnectedWindow to act on it. Start, cancel and repeat
 * events are ignored.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.animation.Animator;
import android.os.Bundle;

import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.service.client.MySpinServiceClient;

/**
 * Helper class for override and/or control of Android API's {@link Animator.AnimatorListener}.
 */
public final class OverlayAnimatorListener implements Animator.AnimatorListener {
    /** The current action being animated */
    public int action;
    /**
     * Each handled action casts this to ConnectedWindow, so it must hold one or the end of the
     * animation throws ClassCastException.
     */
    public SwipeableOverlay.OverlayCallback callback;

    public OverlayAnimatorListener(SwipeableOverlay swipeableOverlay, int animationAction, SwipeableOverlay.OverlayCallback callback) {
        action = animationAction;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // nothing to do here
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A code other than the three constants does nothing.
        switch (action) {
            case SwipeableOverlay.AnimationAction.LOCK:
                ((ConnectedWindow) callback).prepareUnlock();
                break;
            case SwipeableOverlay.AnimationAction.UNLOCK_ESC: {
                MySpinServiceClient serviceClient = (MySpinServiceClient) ((ConnectedWindow) callback).client;
                // The phone-mode request, with an empty Bundle, is sent only while the client
                // reports MYSPIN_CONNECTED; otherwise the swipe-away ends with no message.
                if (serviceClient.connectionState == MySpinServiceClient.ConnectionState.MYSPIN_CONNECTED) {
                    serviceClient.connection.send(ICarConnectionClient.MSG_CHANGE_TO_PHONE_MODE, new Bundle());
                }
                break;
            }
            case SwipeableOverlay.AnimationAction.UNLOCK_CANCEL: {
                ConnectedWindow controller = (ConnectedWindow) callback;
                // Restarts the 15000 ms (15 s) delay before dimAnimatedRunnable runs, once the
                // overlay is back in its locked position.
                controller.handler.postDelayed(controller.dimAnimatedRunnable, 15000L);
                break;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
