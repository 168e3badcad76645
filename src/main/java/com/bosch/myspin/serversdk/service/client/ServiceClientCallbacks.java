package com.bosch.myspin.serversdk.service.client;

import android.os.Bundle;

import com.bosch.myspin.serversdk.service.connection.SharedMemoryAccessor;

/**
 * Interface for callbacks from specific service clients to the service client.
 */
public interface ServiceClientCallbacks {

    /**
     * @return the current connection from the specific service client.
     */
    SharedMemoryAccessor getConnection();

    /**
     * Sends a request message using the client callback.
     *
     * @param id The request ID.
     * @param optionalData The optional request data.
     * @param optionalArguments The optional request arguments.
     */
    void sendRequest(int id, String optionalData, Bundle optionalArguments);

    /**
     * Sends a message using the client callback.
     *
     * @param id The message ID.
     * @param data The message data.
     */
    void send(final int id, final Bundle data);

    /**
     * Sends data using the client callback.
     *
     * @param data The data to be sent.
     */
    void sendData(final Bundle data);

    /**
     * Tells the service that a frame stands in the shared memory.
     *
     * @param size The frame's size in bytes.
     * @param offset The frame's offset in the shared memory.
     * @param compressionFormat The frame's compression format.
     */
    void onFrameReady(final int size, final int offset, final int compressionFormat);

    /**
     * Releases all allocated resources.
     */
    void release();
}
