package com.bosch.myspin.serverimpl.connection.detector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the information sent by a broadcast packet.
 */
public final class BroadcastInfo {

    /**
     * Represents the identification block of the broadcast packet.
     */
    public static final class Identification {
        /**
         * Map that holds the actual information.
         */
        public Map<AccessoryWhitelist.AccessoryProperty, String> values;

        /**
         * Utility method to retrieve a single identification attribute.
         * @param property the identification property to retrieve
         * @return the value (as a string)
         */
        public final String get(final AccessoryWhitelist.AccessoryProperty property) {
            return values.get(property);
        }

        /**
         * Utility method to check if we have a given identification attribute.
         * @param property the identification property to check
         * @return whether the attribute is present
         */
        public final boolean has(final AccessoryWhitelist.AccessoryProperty property) {
            return values.containsKey(property);
        }
    }

    /**
     * The hostname, if present.
     */
    public String hostname;

    /**
     * The IPv6 hostname, if present.
     */
    public String hostnameV6;

    /**
     * The connection port.
     */
    public int port;

    /**
     * The parsed identification block.
     */
    public Identification identification;

    /**
     * Constructs a BroadcastInfo from a broadcast packet.
     * @param json the JSON string to parse
     * @throws JSONException on any parse error
     */
    public BroadcastInfo(final String json) throws JSONException {
        // Non-JSON input or a non-object throws JSONException here.
        final JSONObject object = new JSONObject(json);
        if (object.has("hostname")) {
            hostname = object.getString("hostname");
        }
        if (object.has("hostname_v6")) {
            hostnameV6 = object.getString("hostname_v6");
        }

        // At least one of the IPv4 or IPv6 hostnames must be present; either alone is accepted.
        if (hostname == null && hostnameV6 == null) {
            throw new JSONException("Broadcast does not contain a valid hostname");
        }

        // Port, version and the identification block are mandatory; a missing or non-numeric value
        // throws JSONException.
        port = object.getInt("port");
        // The version is read only to require that it exists and is an integer; its value is
        // discarded.
        object.getInt("version");

        final JSONObject javaIdentification = object.getJSONObject("identification");
        identification = new Identification();
        // All four properties are always filled, so has returns true for each after a successful
        // parse.
        identification.values = new HashMap<AccessoryWhitelist.AccessoryProperty, String>();
        identification.values
                .put(AccessoryWhitelist.AccessoryProperty.MANUFACTURER,
                        javaIdentification.getString("manufacturer"));
        identification.values.put(AccessoryWhitelist.AccessoryProperty.MODEL,
                javaIdentification.getString("model"));
        identification.values.put(AccessoryWhitelist.AccessoryProperty.VENDOR,
                javaIdentification.getString("vendor"));
        identification.values
                .put(AccessoryWhitelist.AccessoryProperty.VERSION, javaIdentification.getString("version"));
    }
}
