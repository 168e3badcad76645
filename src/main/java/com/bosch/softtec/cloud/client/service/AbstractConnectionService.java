/*
 * Wraps a Connection held in a public field and forwards request, async request, open, close and
 * start to it, each first calling ensureStarted, which throws IllegalStateException while
 * connectionStarted is false. stop and shutdown shut the wrapped connection down if it was
 * started, then clear it and the flag under the instance lock. Nothing in this class sets
 * connectionStarted to true or assigns connection, so both must be set before any forwarding call
 * works.
 */
package com.bosch.softtec.cloud.client.service;

import com.bosch.softtec.cloud.client.config.ConnectionConfig;
import com.bosch.softtec.cloud.client.transport.Connection;
import com.bosch.softtec.cloud.client.transport.Payload;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.service.transport.spi.ConnectionService;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic connection client used for message transmission.
 */
public abstract class AbstractConnectionService implements ConnectionService, Connection {
    private static Logger log = LoggerFactory.getLogger("NConnectionService");
    public Connection connection;
    public CloudClientMarker listener;
    /**
     * Volatile so the unsynchronized read in ensureStarted sees the false written by stop under
     * the lock.
     */
    public volatile boolean connectionStarted;
    public ConnectionConfig config;

    /**
     * Creates a new connection client instance.
     */
    public AbstractConnectionService() {

    }

    @Override
    public final ByteBuffer request(Payload payload) throws ClientException {
        ensureStarted();
        return this.connection.request(payload);
    }

    /**
     * Stops the service and drops the connection.
     */
    public void stop() {
        synchronized (this) {
            if (this.connectionStarted) {
                // The reference is cleared even when not started, so a second stop call skips
                // shutdown and does nothing harmful.
                this.connection.shutdown();
            }

            this.connection = null;
            this.connectionStarted = false;
        }
    }

    @Override
    public final void open() {
        ensureStarted();
        connection.open();
    }

    @Override
    public final void close() {
        ensureStarted();
        connection.close();
    }
    
    
    @Override
    public void start() {
        ensureStarted();
        connection.start();
    }

    @Override
    public final void shutdown() {
        stop();
    }

    public final void ensureStarted() {
        if (!this.connectionStarted) {
            throw new IllegalStateException("NConnectionService cannot be used in stopped state.");
        }
    }

    @Override
    public final void requestAsync(Payload payload, ResponseHandler<ByteBuffer> responseHandler) {
        ensureStarted();
        this.connection.requestAsync(payload,responseHandler);
    }
}
