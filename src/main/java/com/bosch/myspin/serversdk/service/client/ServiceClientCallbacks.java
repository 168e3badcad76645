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
    void sendMessage(final int id, final Bundle data);

    /**
     * Sends data using the client callback.
     *
     * @param data The data to be sent.
     */
    void sendData(final Bundle data);

    /**
     * Sends touch information using the client callback.
     *
     * @param action The touch action.
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    void sendTouch(final int action, final int x, final int y);

    /**
     * Releases all allocated resources.
     */
    void release();
}
