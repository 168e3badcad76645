/*
 * Holds the intent extra keys for each part of a navigation destination address, plus the
 * navigation log component.
 */
package com.bosch.myspin.serversdk.navigation;

import com.bosch.myspin.serversdk.utils.Logger;

public final class NavigationExtras {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.NavigateTo;

    public NavigationExtras() {
    }

    /**
     * Keys in order: country, city, cross street, house number, postcode, street, region; each
     * instance builds its own array.
     */
    public final String [] destinationExtras = new String[] {
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET",
          "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION"
    };

}
