/*
 * Builds the processor chain for one connection: requests enter a session handler holding the
 * credentials, pass to a frame handler, and end at a socket handler bound to the host. The ssl
 * flag chooses between a TLS and a plain socket factory.
 */
package com.bosch.softtec.cloud.client.transport.channel;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.transport.channel.frame.FrameHandler;
import com.bosch.softtec.cloud.client.internal.transport.channel.session.SessionHandler;
import com.bosch.softtec.cloud.client.internal.transport.channel.socket.PlainSocketFactory;
import com.bosch.softtec.cloud.client.internal.transport.channel.socket.SocketFactory;
import com.bosch.softtec.cloud.client.internal.transport.channel.socket.SocketHandler;
import com.bosch.softtec.cloud.client.internal.transport.channel.socket.TlsSocketFactory;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.transport.credentials.Credentials;

/**
 * Channel creation.
 * <p>
 * Builds the processor chain (session, frame and socket handler) that a
 * channel uses to talk to the cloud.
 */
public final class ChannelFactory
{
    public final static ChannelFactory INSTANCE = new ChannelFactory();

    public ChannelFactory()
    {
    }

    /**
     * Links the handlers from the socket end backwards through next, so a call on the returned
     * head runs session, then frame encoding, then the socket, and closing the head closes the
     * socket handler first. The ssl argument, not Host.secure, picks the socket factory.
     */
    public static Processor create(
            final Host _host,
            final Credentials _creds,
            final boolean _ssl) throws CloudException
    {
        SocketFactory socketFactory;
        if (_ssl)
        {
            socketFactory = new TlsSocketFactory();
        }
        else
        {
            socketFactory = new PlainSocketFactory();
        }

        SocketHandler socketHandler = new SocketHandler(_host, socketFactory);

        FrameHandler fHandler = new FrameHandler();
        fHandler.next = socketHandler;

        Processor sHandler = new SessionHandler(_creds);
        sHandler.next = fHandler;

        return sHandler;
    }
}
