/*
 * Concrete Payload that adds nothing, so callers can build a named payload directly.
 */
package com.bosch.softtec.cloud.client.transport;

public final class SimplePayload extends Payload
{
    public SimplePayload(
            final byte[] _payload,
            final String _name)
    {
        super(_payload, _name);
    }
}
