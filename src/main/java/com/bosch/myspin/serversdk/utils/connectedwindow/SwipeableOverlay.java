/*
 * Provides a full-screen lock view that the user drags away along one axis: vertical for rotations
 * 0 and 180, horizontal for 90 and 270. The gesture listener moves the view's own scroll offset
 * while dragging and can unlock on a fast fling. swipeAwayAndUnlock and swipeBackToLockedMode each
 * start an ObjectAnimator on scrollX or scrollY, timed by computeAnimationDuration. Each animator
 * carries an OverlayAnimatorListener that hands the end of the animation to the callback, which is
 * treated as a ConnectedWindow. The locked flag and lastEvent are shared with
 * ScrollResetUpdateListener so that a new touch can interrupt the spring-back.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Handles animations and display options of the connected window.
 */
public final class SwipeableOverlay extends RelativeLayout {
    public static final Logger.LogComponent LOG = Logger.LogComponent.UI;

    public enum AnimationAction {
        ;
        /**
         * Plain int codes so they can be switch labels in OverlayAnimatorListener; UNLOCK_ESC is
         * attached after a swipe-away and UNLOCK_CANCEL after a spring-back.
         */
        public static final int LOCK = 1, UNLOCK_ESC = 2, UNLOCK_CANCEL = 3;
    }

    /**
     * The current default Display
     */
    public final Display display;
    /**
     * RelativeLayout that is used as main container in the connected window
     */
    public final RelativeLayout container;
    /**
     * The callback notified on touch down and after an animation is over
     */
    public OverlayCallback callback;

    /**
     * Declares no methods; each shown use casts the callback to ConnectedWindow, so any other
     * object assigned here fails at the first touch or animation end.
     */
    public interface OverlayCallback {
    }

    /**
     * 45dp converted to pixels
     */
    public final int swipeThreshold;
    /** content which is displayed when app is locked */
    public final NotificationView lockContent;
    public TextView hintText;
    public View overlayView;
    /**
     * Indicates whether the overlay is currently in locked/non-swipeable mode
     */
    public volatile boolean locked;
    public final Context context;
    /**
     * The larger of the screen's height and width in pixels, used as the full scroll distance
     */
    public final int maxScreenDimension;
    /**
     * Edge of the swipe icon in pixels (48dp)
     */
    public final int iconSize;
    /**
     * Event of the last onDown
     */
    public MotionEvent lastEvent;

    /**
     * The SwipeableOverlay animates the lockScreen unlocking process
     *
     * @param context the context
     */
    public SwipeableOverlay(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        swipeThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, metrics);
        // Taken over both edges so that one distance covers a full swipe on either axis; it also
        // serves as the 100% scale in the threshold and duration math.
        maxScreenDimension = Math.max(metrics.heightPixels, metrics.widthPixels);
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, metrics);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container = new RelativeLayout(context);
        container.setLayoutParams(params);
        // The overlay itself stays transparent; scrolling the overlay moves this black container,
        // with lockContent centred in it, off screen.
        container.setBackgroundColor(Color.BLACK);

        lockContent = new NotificationView(context);
        final RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lockContent.setLayoutParams(textparams);
        container.addView(lockContent);

        addView(container);
    }

    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final int displayRotation = display.getRotation();
            // Start minus current position over the whole gesture, not the per-event distances, so
            // the scroll always equals the total drag.
            final float axisRotX = e1.getRawX() - e2.getRawX();
            final float axisRotY = e1.getRawY() - e2.getRawY();

            switch (displayRotation) {
                case Surface.ROTATION_0:
                    // Clamping to one sign lets the view follow the finger only in the unlock
                    // direction. At rotation 0, dragging 200 px up sets scrollY to 200, while
                    // dragging down pins it at 0. Rotations 180 and 270 allow only negative
                    // offsets.
                    setScrollY((int) Math.max(axisRotY, 0));
                    break;
                case Surface.ROTATION_90:
                    setScrollX((int) Math.max(axisRotX, 0));
                    break;
                case Surface.ROTATION_180:
                    setScrollY((int) Math.min(axisRotY, 0));
                    break;
                case Surface.ROTATION_270:
                    setScrollX((int) Math.min(axisRotX, 0));
                    break;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            final int displayRotation = display.getRotation();
            float axisRot = 0f;
            float velocity = 0f;
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    // Negative only when the fling went in the unlock direction; movement the
                    // other way clamps to 0 and fails the check below.
                    axisRot = Math.min(0, e2.getRawY() - e1.getRawY());
                    velocity = Math.abs(velocityY);
                    break;
                case Surface.ROTATION_90:
                    axisRot = Math.min(0, e2.getRawX() - e1.getRawX());
                    velocity = Math.abs(velocityX);
                    break;
                case Surface.ROTATION_180:
                    axisRot = Math.min(0, e1.getRawY() - e2.getRawY());
                    velocity = Math.abs(velocityY);
                    break;
                case Surface.ROTATION_270:
                    axisRot = Math.min(0, e1.getRawX() - e2.getRawX());
                    velocity = Math.abs(velocityX);
                    break;
            }

            // With maxScreenDimension 1920 the fling must cover more than 384 px, and the velocity
            // must exceed 3000, in the pixels per second that GestureDetector reports.
            boolean sufficientDistance = Math.abs(axisRot) > SwipeableOverlay.this.maxScreenDimension * 0.2;

            if (axisRot < 0 && velocity > 3000 && sufficientDistance) {
                swipeAwayAndUnlock(SwipeableOverlay.this, velocity);
                // True makes the up event count as consumed, so SwipeTouchListener skips its
                // release logic.
                return true;
            }

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            ((ConnectedWindow) callback).prepareUnlock();
            locked = true;
            lastEvent = e;
            return true;
        }
    };

    /**
     * Sets the given rotation on all given views that are not null.
     *
     * @param rotation the rotation to set
     */
    public static void fixRotationForViews(float rotation, View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers may pass views that are not set.
            if (view != null) {
                view.setRotation(rotation);
            }
        }
    }

    /**
     * Animate the overlay away to unlock the window
     */
    public static void swipeAwayAndUnlock(SwipeableOverlay overlay, float velocity) {
        Logger.logDebug(LOG, "SwipeableOverlay/swipeAwayAndUnlock");
        // With the touch listener removed, further touches can neither drag the view nor start a
        // spring-back while it animates off screen.
        overlay.setOnTouchListener(null);
        ObjectAnimator animator = null;
        final int displayRotation = overlay.display.getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0:
                // Given one value, ofInt animates from the current scroll to the full screen size
                // through the view's setScrollY; rotations 180 and 270 target the negative end to
                // match onScroll.
                animator = ObjectAnimator.ofInt(overlay, "scrollY", overlay.maxScreenDimension);
                animator.setDuration(overlay.computeAnimationDuration(overlay.getScrollY(), true, velocity));
                break;
            case Surface.ROTATION_90:
                animator = ObjectAnimator.ofInt(overlay, "scrollX", overlay.maxScreenDimension);
                animator.setDuration(overlay.computeAnimationDuration(overlay.getScrollX(), true, velocity));
                break;
            case Surface.ROTATION_180:
                animator = ObjectAnimator.ofInt(overlay, "scrollY", -overlay.maxScreenDimension);
                // The distance is negated for rotations 180 and 270 so that
                // computeAnimationDuration always receives the non-negative distance already
                // scrolled.
                animator.setDuration(overlay.computeAnimationDuration(-overlay.getScrollY(), true, velocity));
                break;
            case Surface.ROTATION_270:
                animator = ObjectAnimator.ofInt(overlay, "scrollX", -overlay.maxScreenDimension);
                animator.setDuration(overlay.computeAnimationDuration(-overlay.getScrollX(), true, velocity));
                break;
        }

        // An unrecognised rotation leaves no animator, so nothing moves and no end listener runs.
        if (animator != null) {
            OverlayCallback callback = overlay.callback;
            animator.addListener(new OverlayAnimatorListener(overlay, AnimationAction.UNLOCK_ESC, callback));
            animator.start();
        }
    }

    /**
     * Animate the overlay back into its locked position
     */
    void swipeBackToLockedMode() {
        Logger.logDebug(LOG, "SwipeableOverlay/swipeBackToLockedMode");
        // Cleared before the animation starts; a later onDown sets it again, and
        // ScrollResetUpdateListener takes that as the cue to cancel this animation.
        locked = false;
        ObjectAnimator animator = null;
        final int displayRotation = display.getRotation();
        switch (displayRotation) {
            case Surface.ROTATION_0:
                animator = ObjectAnimator.ofInt(this, "scrollY", 0);
                animator.setDuration(computeAnimationDuration(getScrollY(), false, 0));
                animator.addUpdateListener(new ScrollResetUpdateListener(this, 2));
                break;
            case Surface.ROTATION_90:
                animator = ObjectAnimator.ofInt(this, "scrollX", 0);
                animator.setDuration(computeAnimationDuration(getScrollX(), false, 0));
                animator.addUpdateListener(new ScrollResetUpdateListener(this, 1));
                break;
            case Surface.ROTATION_180:
                animator = ObjectAnimator.ofInt(this, "scrollY", 0);
                animator.setDuration(computeAnimationDuration(-getScrollY(), false, 0));
                animator.addUpdateListener(new ScrollResetUpdateListener(this, 2));
                break;
            case Surface.ROTATION_270:
                animator = ObjectAnimator.ofInt(this, "scrollX", 0);
                animator.setDuration(computeAnimationDuration(-getScrollX(), false, 0));
                animator.addUpdateListener(new ScrollResetUpdateListener(this, 1));
                break;
        }

        if (animator != null) {
            // If not interrupted, the UNLOCK_CANCEL listener restarts the dim delay when the view
            // reaches 0.
            animator.addListener(new OverlayAnimatorListener(this, AnimationAction.UNLOCK_CANCEL, callback));
            animator.start();
        }
    }

    /**
     * Compute the duration it takes to animate between the given positions and the given velocity (if not 0)
     *
     * @param distance        the distance to check
     * @param considerAsTouch consider as a direct touch on the screen
     * @param velocity        velocity to consider
     * @return the duration in ms
     */
    public final int computeAnimationDuration(int distance, boolean considerAsTouch, float velocity) {
        double duration;
        // The distance formula is used for every spring-back and for a swipe-away without positive
        // velocity; only a swipe-away with a fling speed uses the velocity formula.
        if (!considerAsTouch || !(velocity > 0)) {
            double linearRelative = distance / (double) maxScreenDimension;
            if (considerAsTouch) {
                // A swipe-away is timed by the distance still to go, so the fraction is inverted:
                // from scroll 960 of 1920, r = 1 - 0.5 = 0.5.
                linearRelative = 1f - linearRelative;
            }
            // For example, r = 0.5 gives (3 - 1) * 0.707 * 300 ≈ 424 ms, r = 0.25 gives 2.5 * 0.5
            // * 300 = 375 ms, r = 1 gives 300 ms and r = 0 gives 0.
            duration = (3f - linearRelative * 2f) * Math.sqrt(linearRelative) * 300f;
        } else {
            // Falls linearly from 300 ms by 250 ms per 18000 px/s: a 3000 px/s fling gives about
            // 258 ms, and 18000 px/s or more clamps to 50 ms.
            duration = 300 + velocity * (double) ((50f - 300f) / 18000f);
            duration = Math.min(Math.max(duration, 50f), 300f);
        }

        // The cast truncates toward zero, so 424.26 ms becomes 424.
        return (int) duration;
    }
}
