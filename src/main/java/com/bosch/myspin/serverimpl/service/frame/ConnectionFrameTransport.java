package com.bosch.myspin.serverimpl.service.frame;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolderApi;

/**
 * An implementation of the {@link FrameTransport} that is backed by a connection.
 */
public final class ConnectionFrameTransport implements FrameTransport {

    /**
     * The connection this transport is backed by; it may be null, since the constructor does not
     * check it.
     */
    public final ConnectionHolderApi connection;

    public ConnectionFrameTransport(final ConnectionHolderApi conn) {
        connection = conn;
    }
}
