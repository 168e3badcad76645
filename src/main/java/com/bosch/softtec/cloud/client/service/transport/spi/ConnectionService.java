package com.bosch.softtec.cloud.client.service.transport.spi;

/**
 * A service that owns a connection and releases it on shutdown.
 */
public interface ConnectionService {

    void shutdown();
}
