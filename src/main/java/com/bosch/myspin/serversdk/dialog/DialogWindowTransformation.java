package com.bosch.myspin.serversdk.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.window.WindowHelper;

/**
 * Helper for transforming dialog windows to be shown on the car head unit's display.
 *
 */
public final class DialogWindowTransformation implements WindowHelper.Transformation {

    /**
     * The {@link com.bosch.myspin.serversdk.utils.Logger.LogComponent} to describe log messages from this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.UI;

    /**
     * The default height of dialogs on the car head unit display.
     */
    public int height;

    /**
     * The default width of dialogs on the car head unit display.
     */
    public int width;

    /**
     * Creates a new instance of the {@link DialogWindowTransformation}.
     *
     * @param defaultWidth The default width of dialogs on the car head unit display.
     * @param defaultHeight The default height of dialogs on the car head unit display.
     */
    public DialogWindowTransformation(final int defaultWidth, final int defaultHeight) {
        width = defaultWidth;
        height = defaultHeight;
    }

    @Override
    public final void applyTo(final Window dialogWindow, final LayoutParams oldLayoutParams) {
        // Get old layout parameters in order to be able to restore them later
        oldLayoutParams.copyFrom(dialogWindow.getAttributes());

        // With no layout limits the window may be placed off screen, which the negative x below
        // depends on.
        dialogWindow.setFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS, LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        LayoutParams newParams = new LayoutParams();
        newParams.copyFrom(dialogWindow.getAttributes());
        newParams.gravity = Gravity.START;
        // With x set to minus the width, a 400-pixel dialog starts at x = -400, a full dialog
        // width to the left of its gravity edge.
        newParams.x = -width;

        newParams.width = width;

        // The height is only limited if the dialog is at least as tall as the default height.
        if (dialogWindow.getDecorView().getHeight() >= height) {
            newParams.height = height;
        }

        // No dimming behind the dialog.
        newParams.dimAmount = 0.0f;

        dialogWindow.setAttributes(newParams);
    }

    @Override
    public final void restore(final Window dialogWindow, final LayoutParams layoutParams) {
        // With a null argument nothing is restored; only a warning is logged.
        if (null == dialogWindow || null == layoutParams) {
            Logger.logWarning(logComponent, "DialogWindowTransformation/Parameter is null "
                    + "Window: " + dialogWindow + "LayoutParams: " + layoutParams + ")");
        } else {
            dialogWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public final void setSize(final int width, final int height) {
        // The new values only affect later applyTo calls; windows already transformed keep the old
        // size.
        this.width = width;
        this.height = height;
    }
}
