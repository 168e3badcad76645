/*
 * Maps the physical screen height found in a client data Bundle to one of four size categories,
 * falling back to NORMAL when the Bundle or the height is missing or not positive.
 */
package com.bosch.myspin.serversdk.service.screen;

import android.os.Bundle;

public final class ScreenSizeCategory {

    /**
     * Constants for naming the screen size categories.
     */
    public static final int SMALL = 5;
    /** Default screen size. */
    public static final int NORMAL = 6;
    /** Bigger screen size. */
    public static final int LARGE = 7;
    /** Even bigger screen size. */
    public static final int XLARGE = 8;

    /**
     * Thresholds are inclusive upper bounds: 75 gives SMALL, 76 to 100 give NORMAL, 101 to 125
     * give LARGE, and 126 gives XLARGE; a null Bundle or an absent key reads as 0.
     */
    public static int getSizeCategory(Bundle extras) {
        int physicalHeight = extras != null ? extras.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", 0) : 0;
        int category = NORMAL;
        // A zero or negative height skips the checks and keeps NORMAL.
        if (physicalHeight > 0) {
            if (physicalHeight <= 75) {
                category = SMALL;
            } else if (physicalHeight <= 100) {
                category = NORMAL;
            } else if (physicalHeight <= 125) {
                category = LARGE;
            } else {
                category = XLARGE;
            }
        }
        return category;
    }
}
