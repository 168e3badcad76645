package com.bosch.myspin.serversdk.vehicledata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class VehicleDataContainerTest {

    /** The service looks up a key as a non-urgent container in filters whose entries may be urgent. */
    @Test
    public void filtersMatchByKeyWhateverTheUrgency() {
        Set<VehicleDataContainer> filter = new HashSet<>();
        filter.add(new VehicleDataContainer(true, 3L));

        assertTrue(filter.contains(new VehicleDataContainer(false, 3L)));
        assertFalse(filter.contains(new VehicleDataContainer(true, 4L)));
    }
}
