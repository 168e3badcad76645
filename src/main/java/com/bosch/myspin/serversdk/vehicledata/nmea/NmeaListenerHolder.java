package com.bosch.myspin.serversdk.vehicledata.nmea;

/**
 * Holds a shared static instance.
 */
public final class NmeaListenerHolder {
    /**
     * the shared instance; {@code null} if not yet set
     */
    public static volatile NmeaListenerHolder instance;

}
