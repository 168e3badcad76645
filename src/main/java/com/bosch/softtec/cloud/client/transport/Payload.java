/*
 * Holds a named byte payload and serializes it into one length-prefixed array.
 */
package com.bosch.softtec.cloud.client.transport;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class Payload
{
    public final byte[] payload;

    public final String name;

    public Payload(
            final byte[] _payload,
            final String _name)
    {
        name = _name;
        payload = _payload;
    }

    /**
     * Writes the UTF-8 name length as a single byte, then the name, then the payload; the name
     * "ab" with 3 payload bytes gives 1 + 2 + 3 = 6 bytes.
     */
    public final byte[] encode()
    {
        final byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        final int toAllocate = 1 + nameBytes.length + payload.length;
        final ByteBuffer pBuffer = ByteBuffer.allocate(toAllocate);
        pBuffer.put((byte) nameBytes.length);
        pBuffer.put(nameBytes);
        pBuffer.put(payload);
        return pBuffer.array();
    }
}
