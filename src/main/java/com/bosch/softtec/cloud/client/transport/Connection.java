/*
 * Declares the transport contract: a blocking request that returns the response bytes, an
 * asynchronous request reported through a ResponseHandler, and lifecycle calls.
 */
package com.bosch.softtec.cloud.client.transport;

import com.bosch.softtec.cloud.client.exception.ClientException;

import java.nio.ByteBuffer;

public interface Connection
{
    ByteBuffer request(
            Payload _payload) throws ClientException;

    void requestAsync(
            Payload _payload,
            ResponseHandler<ByteBuffer> _callback);

    void open();

    void close();

    void start();

    void stop();

    void shutdown();
}
