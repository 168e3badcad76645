package com.bosch.myspin.serversdk.vehicledata.nmea;

/**
 * Parses strings in NMEA format to {@code double} coordinates.
 */
public final class NmeaCoordinateParser {

    /**
     * Parses a string in NMEA latitude format to double.
     * @param absolute must be a string in the form DDMM.MMMM (D = degrees, M = minutes)
     * @param side must be either "N" or "S"
     * @return the double representation of the latitude (north latitudes are positive, south latitudes are negative)
     */
    public static double parseLatitude(String absolute, String side) {
        // The first two characters are whole degrees and the rest is minutes; for example
        // "4807.038" gives 48 + 7.038/60 = 48.1173.
        double degrees = Double.parseDouble(absolute.substring(0,2));
        double minutes = Double.parseDouble(absolute.substring(2));
        double value = degrees + minutes/60;
        // Any side other than exactly "N" yields a negative value, so a lowercase or blank side
        // counts as south.
        return side.equals("N") ? value : -value;
    }

    /**
     * Parses a string in NMEA longitude format to double.
     * @param absolute must be a string in the form DDDMM.MMMM (D = degrees, M = minutes)
     * @param side must be either "E" or "W"
     * @return the double representation of the longitude (east longitudes are positive, west longitudes are negative)
     */
    public static double parseLongitude(String absolute, String side) {
        // Three degree digits here, unlike latitude; "01131.000" gives 11 + 31/60 = 11.5167.
        double degrees = Double.parseDouble(absolute.substring(0,3));
        double minutes = Double.parseDouble(absolute.substring(3));
        double value = degrees + minutes/60;
        // Any side other than exactly "E" counts as west.
        return side.equals("E") ? value : -value;
    }
}
