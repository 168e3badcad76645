package com.bosch.myspin.serversdk.vehicledata.nmea;

/**
 * Holds a shared static instance.
 */
public final class NmeaParserHolder {
    /**
     * the shared instance; {@code null} if not yet set
     */
    public static volatile NmeaParserHolder instance;

}
