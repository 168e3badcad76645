/*
 * Parses a received buffer into a Frame: a 22-byte header (version, message code, session status,
 * payload length, extra length, payload type, sequence) followed by the payload and extra bytes.
 * Unknown session and payload type codes map to the UNKNOWN values of their enums, while an
 * unknown message code is rejected. A frame with an unsupported version is returned early with
 * only its version and code set.
 */
package com.bosch.softtec.cloud.client.transport.channel.frame;

import com.bosch.softtec.cloud.client.internal.transport.channel.session.SessionStatus;
import com.bosch.softtec.cloud.client.exception.ProtocolVersionException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame decoder.
 */
public final class FrameDecoder
{
    public final static Logger log =
        LoggerFactory.getLogger("FrameDecoder");

    /**
     * Decodes a 3.000 frame.
     * 
     * @param _buffer
     *        The received {@link ByteBuffer}.
     * @return A {@link Frame}.
     * @throws ProtocolVersionException
     *         an inconsistent frame is received.
     */
    public static Frame decode(
            final ByteBuffer _buffer) throws ProtocolVersionException
    {
        try
        {
            Frame frame = new Frame();
            // The buffer's position must be at the start of the frame; each read advances it.
            frame.version = _buffer.getInt();
            frame.code = MessageCode.fromCode(_buffer.getShort());
            // This is rejected before the version check, so even an unsupported version must carry
            // a known code.
            if (frame.code == MessageCode.UNKNOWN)
            {
                throw new ProtocolVersionException("Unknown code",
                        frame.versionString(), frame.code);
            }

            final int majorVersion = frame.version / 1000;

            boolean supported = true;
            // Version 3000 gives major 3; 2005 gives 2, and the frame is returned with only
            // version and code set.
            if (majorVersion != 3)
            {
                supported = false;
            }
            if (frame.code == MessageCode.UNSUPPORTED_VERSION
                    || frame.code == MessageCode.UNKNOWN_VERSION)
            {
                supported = false;
            }

            if (!supported)
            {
                log.warn(
                        "Major version ({}) of the received frame is unsupported (server response code: {})!",
                        frame.versionString(), frame.code.toString());
                return frame;
            }

            final short sessionCode = _buffer.getShort();
            frame.session = SessionStatus.UNKNOWN;
            for (SessionStatus sc : SessionStatus.values())
            {
                if (sc.code == sessionCode)
                {
                    frame.session = sc;
                    break;
                }
            }

            final int payloadLen = _buffer.getInt();
            final int extraLen = _buffer.getInt();

            short payloadType = _buffer.getShort();
            PayloadType result = PayloadType.UNKNOWN;
            for (PayloadType pt : PayloadType.values())
            {
                if (pt.code == payloadType)
                {
                    result = pt;
                    break;
                }
            }
            frame.payloadType = result;

            frame.sequence = _buffer.getInt();
            // The lengths are added as long so that two large values cannot wrap to a small or
            // negative int and pass; for example, 10 payload bytes and 0 extra bytes need 10 bytes
            // remaining after the header.
            if (payloadLen < 0 || extraLen < 0
                    || (long) payloadLen + (long) extraLen > _buffer.remaining())
            {
                throw new ProtocolVersionException("Not enough bytes remaining in buffer to decode full frame");
            }
            frame.payload = new byte[payloadLen];
            frame.extra = new byte[extraLen];
            _buffer.get(frame.payload);
            _buffer.get(frame.extra);
            return frame;
        }
        catch (final BufferUnderflowException _e)
        {
            // Header reads past the end of the buffer raise BufferUnderflowException and are
            // reported as the same protocol error.
            throw new ProtocolVersionException("Not enough bytes remaining in buffer to decode full frame");
        }
    }
}
