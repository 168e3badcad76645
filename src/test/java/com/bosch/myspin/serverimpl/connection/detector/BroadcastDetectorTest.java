package com.bosch.myspin.serverimpl.connection.detector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BroadcastDetectorTest {

    private static BroadcastInfo.Identification announced(final String manufacturer, final String model) throws Exception {
        return new BroadcastInfo("{\"hostname\":\"127.0.0.1\",\"port\":1,\"version\":1,\"identification\":{\"manufacturer\":\""
                + manufacturer + "\",\"model\":\"" + model + "\",\"vendor\":\"v\",\"version\":\"1\"}}").identification;
    }

    /** A head unit is taken when every filter of one entry lists its value; no whitelist takes none. */
    @Test
    public void headUnitIsTakenOnlyWhenAllFiltersOfAnEntryMatch() throws Exception {
        final AccessoryWhitelist whitelist = new AccessoryWhitelist();
        final Map<AccessoryWhitelist.AccessoryProperty, List<String>> entry = new HashMap<>();
        entry.put(AccessoryWhitelist.AccessoryProperty.MANUFACTURER, Arrays.asList("A", "B"));
        entry.put(AccessoryWhitelist.AccessoryProperty.MODEL, Arrays.asList("M"));
        whitelist.accessories.add(entry);
        final BroadcastDetector detector = new BroadcastDetector(null, 8158, whitelist);
        assertTrue(detector.isWhitelisted(announced("B", "M")));
        assertFalse(detector.isWhitelisted(announced("B", "N")));
        assertFalse(detector.isWhitelisted(announced("C", "M")));
        assertFalse(new BroadcastDetector(null, 8158, null).isWhitelisted(announced("A", "M")));
    }
}
