package com.bosch.myspin.launcherlib.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Holds the icon and the label by which an app is shown.
 */
public final class AppRepresentation {
    public final Drawable icon;
    public final String label;
    /** Handed to the service with the app's package options. */
    public Bundle internalPackageOptions;

    /**
     * Only the icon and the label are kept; whiteBitmap and dimens are accepted but dropped.
     */
    public AppRepresentation(final Drawable icon, final String label, final Drawable whiteBitmap, final int dimens) {
        this.icon = icon;
        this.label = label;
    }

}
