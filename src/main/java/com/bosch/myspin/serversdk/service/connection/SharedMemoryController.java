package com.bosch.myspin.serversdk.service.connection;

import android.os.Parcel;

import java.io.IOException;

/**
 * Interface to be used to build and manage the shared memory instances.
 */
public interface SharedMemoryController {

    /** Check if the memory is available. */
    boolean hasMemory();

    /**
     * May return null until createMemory has succeeded, and again after release.
     */
    MemoryReader getReader();

    int getSize();

    void createMemory(int size) throws IOException;

    void release();

    /**
     * Fills reply with a status int first: 0 means the memory follows, 1 means an exception
     * follows.
     */
    void respondToRequest(Parcel data, Parcel reply) throws NullPointerException;

}
