package com.bosch.myspin.serversdk.service.connection;

import java.io.IOException;

/**
 * Interface for wrapper for shared memory reading
 */
public interface MemoryReader {

    void close();

    /**
     * Returns the number of bytes read; implementations here always fill data from index 0.
     */
    int read(byte[] data, int offset, int count) throws IOException;

}
