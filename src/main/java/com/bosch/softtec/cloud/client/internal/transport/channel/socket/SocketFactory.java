package com.bosch.softtec.cloud.client.internal.transport.channel.socket;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.exception.CloudException;

import java.io.IOException;
import java.net.Socket;

/**
 * Creates sockets for the transport layer.
 */
public interface SocketFactory {


    /**
     * Creates a socket for the transport layer.
     *
     * @param host to connect to.
     * @return the created socket.
     * @throws CloudException if the transport layer could not be initialised.
     * @throws IOException if the socket could not be set up.
     */
    public abstract Socket createSocket(Host host) throws CloudException, IOException;
}
