package com.bosch.myspin.serverimpl.service.vehicledata;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Iterable data structure to store the current known values for vehicle data
 * items.
 */
public final class VehicleDataBundleMap implements Iterable<Long> {

    /**
     * Keyed by vehicle data id; each bundle is mutated in place by later updates for the same id,
     * so readers see the latest merged values.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Long, Bundle> bundles = new HashMap<Long, Bundle>();

    public final Bundle getBundle(long key) {
        return bundles.get(key);
    }

    @Override
    public final Iterator<Long> iterator() {
        // Iterates the live key set, so adding a new id while iterating would fail fast.
        return bundles.keySet().iterator();
    }

}
