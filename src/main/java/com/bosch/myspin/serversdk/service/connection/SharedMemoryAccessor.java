package com.bosch.myspin.serversdk.service.connection;

import java.io.IOException;

/**
 * This interface provides direct access to shared memory region.
 */
public interface SharedMemoryAccessor {

    int getSize();

    /**
     * Native address of the mapped region; the stream-based writer returns whatever the file
     * reports.
     */
    long getAddress();

    /**
     * Writes from the start of the region, so data must not exceed getSize().
     */
    void write(byte[] data) throws IOException;

    void close();

}
