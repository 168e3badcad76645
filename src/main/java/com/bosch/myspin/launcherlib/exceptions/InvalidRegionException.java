package com.bosch.myspin.launcherlib.exceptions;

import com.bosch.myspin.launcherlib.Region;

/**
 * Checked exception for a region that is not among the supported regions.
 */
public class InvalidRegionException extends MySpinLauncherException {

    /**
     * Creates a new {@link InvalidRegionException} for a given {@link Region}. If the region chosen isn't one of the supported regions
     * this exception can be used to
     * signal invalid region choice.
     *
     * @param region which is not a supported {@link Region}
     */
    public InvalidRegionException(final Region region) {
        // Calls toString and getLocalizedName on the region, so a null region fails here with a
        // NullPointerException instead of building the message.
        super("The region (" + region.toString() + " - " + region.getLocalizedName(null) + ") is not a supported region.");
    }

    /**
     * Use when the invalid region is only known by a message and an underlying failure.
     */
    public InvalidRegionException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }
}
