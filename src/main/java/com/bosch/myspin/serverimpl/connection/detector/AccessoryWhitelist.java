package com.bosch.myspin.serverimpl.connection.detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accessory whitelist, contains information about allowed accessories.
 * An accessory is represented by way of a map that maps the accessory properties to a list of filters.
 */
public final class AccessoryWhitelist implements Serializable {

    /**
     * Enum to map the individual properties.
     */
    public static enum AccessoryProperty {
        /**
         * The manufacturer identification.
         */
        MANUFACTURER,
        /**
         * The model identification.
         */
        MODEL,
        /**
         * The vendor identification.
         */
        VENDOR,
        /**
         * The version identification.
         */
        VERSION
    }

    /** The list of accessories. */
    public List<Map<AccessoryProperty, List<String>>> accessories =
            new ArrayList<Map<AccessoryProperty, List<String>>>();

}
