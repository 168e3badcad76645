/*
 * Turns a Frame into the 22-byte header plus the payload and extra bytes that FrameDecoder reads
 * back, after checking that every field the header needs is set.
 */
package com.bosch.softtec.cloud.client.transport.channel.frame;

import com.bosch.softtec.cloud.client.internal.transport.channel.session.SessionStatus;
import com.bosch.softtec.cloud.client.exception.DetailedException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.LoggerFactory;

/**
 * Frame encoder.
 */
public final class FrameEncoder
{
    static
    {
        LoggerFactory.getLogger("FrameEncoder");
    }

    /**
     * Encodes a 3.000 frame.
     * 
     * @param _frame
     *        A {@link Frame}.
     * @return A {@link ByteBuffer}.
     * @throws DetailedException
     *         Occuring in case of problems with encoding a frame.
     */
    public static ByteBuffer encode(
        final Frame _frame) throws DetailedException
    {
        // Overwrites the caller's version, so every encoded frame claims 3.0 and the frame object
        // is changed as a side effect.
        _frame.version = 3000;

        if (_frame.code == null || _frame.code == MessageCode.UNKNOWN)
        {
            throw new DetailedException(
                "Frame code cannot be null or UNKNOWN",
                _frame.versionString(),
                _frame.code);
        }

        if (_frame.session == null || _frame.session == SessionStatus.UNKNOWN)
        {
            throw new DetailedException(
                "Frame session code cannot be null or UNKNOWN",
                _frame.versionString(),
                _frame.code,
                _frame.session);
        }

        if (_frame.payloadType == null
                || _frame.payloadType == PayloadType.UNKNOWN)
        {
            throw new DetailedException(
                "Frame payload type cannot be null or UNKNOWN because payload has content",
                _frame.versionString(),
                _frame.code,
                _frame.session,
                _frame.payloadType);
        }

        // A null or empty payload is refused even when payloadType is EMPTY.
        if (_frame.payload == null || _frame.payload.length == 0)
        {
            throw new DetailedException("Frame session payload cannot be empty");
        }

        int extraLen = 0;
        // A null extra is sent as length 0 with no bytes.
        if (_frame.extra != null)
        {
            extraLen = _frame.extra.length;
        }

        final int payloadLen = _frame.payload.length;
        // 22 bytes of fixed header fields
        final int allocateThis = 22 +
            payloadLen + extraLen;

        // The header is 4+2+2+4+4+2+4 = 22 bytes, so a 10-byte payload with no extra makes a
        // 32-byte buffer.
        final ByteBuffer pBuffer = ByteBuffer.allocate(allocateThis);
        // The field order must match FrameDecoder's reads exactly.
        pBuffer.putInt(_frame.version);
        pBuffer.putShort(_frame.code.code);
        pBuffer.putShort(_frame.session.code);
        pBuffer.putInt(payloadLen);
        pBuffer.putInt(extraLen);
        pBuffer.putShort(_frame.payloadType.code);
        pBuffer.putInt(_frame.sequence);
        if (payloadLen > 0)
        {
            pBuffer.put(_frame.payload);
        }
        if (extraLen > 0)
        {
            pBuffer.put(_frame.extra);
        }
        ((Buffer) pBuffer).rewind();

        // Returned with position 0 after the rewind, so the receiver reads from the header; the
        // limit stays at the allocated capacity.
        return pBuffer;
    }
}
