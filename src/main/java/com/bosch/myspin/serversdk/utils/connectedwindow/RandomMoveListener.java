package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.animation.Animation;

import java.util.Random;

/**
 * AnimationListener for animation of fading out, performing a random move of the NotificationView and fading it in.
 * The NotificationView is moved to a new position and faded in on its new position.
 */
public final class RandomMoveListener implements Animation.AnimationListener {
    /** The animation for fading the NotificationView in. */
    public Animation fadeInAnimation;
    /** The owner of this listener, needed to determine the move target boundaries and set the new position
     * after {@link #onAnimationEnd(Animation)}. */
    public FadeLoopRunnable owner;

    /**
     * Creates the RandomMoveListener instance by setting the fadeIn animation and the owner.
     * 
     * @param owner The FadeLoopRunnable instance triggering the fade animation.
     * @param fadeInAnimation An animation to fade the NotificationView in.
     */
    public RandomMoveListener(final FadeLoopRunnable owner, final Animation fadeInAnimation) {
        this.owner = owner;
        this.fadeInAnimation = fadeInAnimation;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        final NotificationView notificationView = owner.notificationView;
        final Resources localResources = notificationView.context.getResources();
        final int margin =
            (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                    notificationView.displayMetrics);
        final int minDifference =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f,
                notificationView.displayMetrics);

        // The free space is measured against the screen's short and long sides, treating the
        // layout as portrait. The landscape branch swaps these ranges.
        final int leftWidth = notificationView.screenShortSide - notificationView.getWidth();
        final int leftHeight =
            notificationView.screenLongSide - notificationView.getHeight() - notificationView.topOffset;

        float moveX = 0;
        float moveY = 0;
        int nextX = (int) notificationView.getTranslationX();
        int nextY = (int) notificationView.getTranslationY();
        int attempt = 0;
        final boolean isPortraitMode =
            (localResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        // Moving is allowed only if both half-ranges, after the two margins, exceed minDifference.
        // Without this check, nextInt could get zero or a negative bound and throw.
        boolean isMovable =
            (((((leftHeight - (margin << 1)) / 2) - minDifference) > 0) && ((((leftWidth - (margin << 1)) / 2) - minDifference) > 0));

        // in landscape mode the long side is horizontal, so the ranges are swapped
        do {
            attempt++;
            if (isPortraitMode && isMovable) {
                // The result falls in [margin - r, margin), where r = (free - 2*margin)/2. For
                // example, free = 500 and margin = 20 give r = 230 and a range of -210 to 19.
                nextY =
                    margin
                        + (int) (new Random().nextInt((leftHeight - (margin << 1)) / 2) - (leftHeight - (margin << 1)) / 2.0);
                nextX =
                    margin
                        + (int) (new Random().nextInt((leftWidth - (margin << 1)) / 2) - (leftWidth - (margin << 1)) / 2.0);
            } else if (isMovable) {
                nextY =
                    margin
                        + (int) (new Random().nextInt((leftWidth - (margin << 1)) / 2) - (leftWidth - (margin << 1)) / 2.0);
                nextX =
                    margin
                        + (int) (new Random().nextInt((leftHeight - (margin << 1)) / 2) - (leftHeight - (margin << 1)) / 2.0);

            }
            // moveX and moveY stay 0 when the view cannot move, so the loop condition ends after a
            // single attempt.
            if (isMovable) {
                moveX = nextX - notificationView.getTranslationX();
                moveY = nextY - notificationView.getTranslationY();
            }
        } while (isMovable && (Math.abs(moveX) <= minDifference) && (Math.abs(moveY) <= minDifference)
            && (attempt <= 10));

        // The translation is applied relative to the laid-out position, not as an absolute screen
        // coordinate.
        notificationView.setTranslationX(nextX);
        notificationView.setTranslationY(nextY);
        notificationView.startAnimation(fadeInAnimation);

    }

}
