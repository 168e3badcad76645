package com.bosch.myspin.serversdk.vehicledata;

import android.os.Bundle;

/**
 * A base class which will be used for storing the vehicle data which are opened for MySpin.
 * This class overrides the toString method.
 */
public class MySpinVehicleData {

    /** The actual values this object contains */
    public final Bundle values;

    /**
     * The base constructor for all extending classes. The given data are wrapped, not copied.
     *
     * @param data    the data
     */
    public MySpinVehicleData(long dataVersion, Bundle data) {
        // dataVersion is not stored. Changes made to the bundle later show up in values and in
        // toString.
        this.values = data;
    }

    @Override
    public String toString() {
        StringBuilder returnBuilder = new StringBuilder("[");
        boolean hasAny = false;
        // Output looks like "[a: 1,b: 2]". Entries follow the bundle's key order, which is not
        // defined.
        for (final String key : values.keySet()) {
            returnBuilder.append(key).append(": ").append(values.get(key)).append(",");
            hasAny = true;
        }

        if (hasAny) {
            // Removes the trailing comma. It is skipped for an empty bundle, so an empty bundle
            // prints "[]".
            returnBuilder.deleteCharAt(returnBuilder.length() - 1);
        }

        return returnBuilder.append("]").toString();
    }
}
