/*
 * Wraps an outgoing Frame as a service request, sends its encoding through the next processor,
 * which must return a ByteBuffer, and decodes the reply; error codes in the reply become
 * exceptions.
 */
package com.bosch.softtec.cloud.client.transport.channel.frame;

import com.bosch.softtec.cloud.client.transport.channel.Processor;
import com.bosch.softtec.cloud.client.exception.AuthenticationException;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.exception.ConnectionException;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class FrameHandler
    extends
    Processor
{
    /**
     * Shared by all FrameHandler instances, so sequence numbers rise across every channel in the
     * process, starting at 1.
     */
    public static AtomicInteger counter = new AtomicInteger(0);

    public FrameHandler()
    {
    }

    @Override
    public final Object process(
        final Object _io) throws ClientException
    {
        if (!(_io instanceof Frame))
        {
            throw new CloudException("Input must be of type frame!");
        }

        final Frame fTx = (Frame) _io;
        fTx.sequence = counter.incrementAndGet();
        fTx.code = MessageCode.SERVICE_REQUEST;
        final ByteBuffer bTxFrame = FrameEncoder.encode(fTx);
        final ByteBuffer bRxFrame = (ByteBuffer) next
            .process(bTxFrame);
        final Frame fRx = FrameDecoder.decode(bRxFrame);

        // A reply that echoes SERVICE_REQUEST or carries one of the listed error codes fails with
        // CloudException, while UNKNOWN_VERSION and UNSUPPORTED_VERSION get their own exception
        // types. SERVICE_RESPONSE and other unlisted codes return the frame.
        switch (fRx.code)
        {
            case SERVICE_UNAVAILABLE:
            case MAINTENANCE:
            case INVALID_PAYLOAD:
            case ILLEGAL_CODE:
            case UNAUTHORIZED:
            case SERVICE_REQUEST:
            case UNKNOWN:
            case UNKNOWN_SERVICE_ID:
                throw new CloudException(fRx.code.toString());

            case UNKNOWN_VERSION:
                throw new ConnectionException();

            case UNSUPPORTED_VERSION:
                throw new AuthenticationException();
        }
        return fRx;
    }
}
