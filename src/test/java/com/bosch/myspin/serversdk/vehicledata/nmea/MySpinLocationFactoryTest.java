package com.bosch.myspin.serversdk.vehicledata.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

@RunWith(RobolectricTestRunner.class)
public class MySpinLocationFactoryTest {

    @Test
    public void parsesRmcAndGga() throws Exception {
        Location rmc = MySpinLocationFactory.parseNmea(
                "$GPRMC,123519,A,4807.038,N,01131.000,W,022.4,084.4,230394,003.1,W*6A");
        assertEquals(48.1173, rmc.getLatitude(), 1e-4);
        assertEquals(-11.5167, rmc.getLongitude(), 1e-4);
        assertEquals(22.4f * 0.514444f, rmc.getSpeed(), 1e-3);
        assertEquals(84.4f, rmc.getBearing(), 1e-3);

        Location gga = MySpinLocationFactory.parseNmea(
                "$GPGGA,123519,4807.038,S,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        assertEquals(-48.1173, gga.getLatitude(), 1e-4);
        assertEquals(545.4, gga.getAltitude(), 1e-6);
    }

    @Test
    public void refusesNullOtherAndTruncatedSentences() {
        for (String sentence : new String[] {null, "$GPGSV,3,1,11,03,03,111,00*74", "$GPRMC,123519,A,4807.038"}) {
            try {
                MySpinLocationFactory.parseNmea(sentence);
                fail(sentence);
            } catch (ParseException expected) {
                // refused
            }
        }
    }
}
