package com.bosch.myspin.launcherlib;

import android.os.Parcelable;

import java.util.Locale;

/**
 * Represents the Region.
 */
public interface Region extends Parcelable {

    /**
     * The ISO Code of the Region
     *
     * @return Region identifier
     */
    String getIsoCode();

    /**
     * The Name of the Region as String
     *
     * @param locale Desired locale of the result
     * @return region name
     */
    String getLocalizedName(Locale locale);
}
