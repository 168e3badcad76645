/*
 * Returns a new, unconnected plain socket with keep-alive on and a 30-second read timeout; the
 * host argument is not used, and any setup failure is rethrown as CloudException.
 */
package com.bosch.softtec.cloud.client.internal.transport.channel.socket;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.exception.CloudException;

import java.net.Socket;

/**
 * Creates a plain, unencrypted socket.
 */
public final class PlainSocketFactory implements SocketFactory {

    @Override
    public Socket createSocket(final Host host) throws CloudException {
        try {
            final Socket socket = new Socket();
            socket.setKeepAlive(true);
            socket.setSoTimeout(30000);
            return socket;
        }catch(Exception e) {
            throw new CloudException("Socket could not be created: " + e.getMessage(), e);
        }
    }
}
