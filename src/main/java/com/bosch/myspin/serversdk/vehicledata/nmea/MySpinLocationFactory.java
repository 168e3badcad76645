package com.bosch.myspin.serversdk.vehicledata.nmea;

import android.location.Location;

import java.text.ParseException;

/**
 * Builds a {@link Location} from the NMEA sentence that the head unit sends as position information.
 */
public final class MySpinLocationFactory {

    public static final String PROVIDER = "mySPIN";

    /**
     * Parses a $GPRMC or $GPGGA sentence.
     *
     * @param nmea the sentence
     * @return the position, with speed and bearing for $GPRMC and altitude for $GPGGA
     * @throws ParseException if the sentence is null, of another type, or malformed
     */
    public static Location parseNmea(final String nmea) throws ParseException {
        if (nmea == null) {
            throw new ParseException("NMEA sentence is null", 0);
        }
        final String[] fields = nmea.split("\\*")[0].split(",", -1);
        final boolean rmc = fields[0].endsWith("RMC");
        if (!rmc && !fields[0].endsWith("GGA")) {
            throw new ParseException("Unsupported NMEA sentence: " + nmea, 0);
        }
        // RMC: time, status, lat, N/S, lon, E/W, speed (knots), course; GGA: time, lat, N/S, lon, E/W, fix, ...,
        // altitude at index 9.
        final int latIndex = rmc ? 3 : 2;
        try {
            final Location location = new Location(PROVIDER);
            location.setLatitude(NmeaCoordinateParser.parseLatitude(fields[latIndex], fields[latIndex + 1]));
            location.setLongitude(NmeaCoordinateParser.parseLongitude(fields[latIndex + 2], fields[latIndex + 3]));
            location.setTime(System.currentTimeMillis());
            if (rmc) {
                if (!fields[7].isEmpty()) {
                    location.setSpeed(Float.parseFloat(fields[7]) * 0.514444f);
                }
                if (!fields[8].isEmpty()) {
                    location.setBearing(Float.parseFloat(fields[8]));
                }
            } else if (!fields[9].isEmpty()) {
                location.setAltitude(Double.parseDouble(fields[9]));
            }
            return location;
        } catch (RuntimeException e) {
            throw new ParseException("Malformed NMEA sentence: " + nmea, 0);
        }
    }
}
