package com.bosch.softtec.cloud.client.sdk.myspin.model;

/**
 * Represents a type of vehicle data
 */
public final class VehicleDataType {

    /** The key */
    public long key;

    /** Is need to send urgent. */
    public boolean urgent;

    /**
     * Constructor.
     *
     * @param pKey the key
     * @param pUrgent urgent or not
     */
    public VehicleDataType(final long pKey, final boolean pUrgent) {
        key = pKey;
        urgent = pUrgent;
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof VehicleDataType) {
            final VehicleDataType other = (VehicleDataType) object;
            // The same key with a different urgent flag counts as a different type, so a Set can
            // hold both.
            return other.key == key && other.urgent == urgent;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Inverting the bits for non-urgent types keeps the two flag values of one key from
        // hashing alike.
        return urgent ? Long.valueOf(key).hashCode() : ~Long.valueOf(key).hashCode();
    }

    @Override
    public String toString() {
        return "VehicleDataType [mKey=" + key + ", mUrgent=" + urgent + ']';
    }
}
