package com.bosch.softtec.cloud.client.transport.channel.frame;

/**
 * The type of the frame payload.
 */
public enum PayloadType
{
    /**
     * Payload type is unknown.
     */
    UNKNOWN((short) 0x0000),

    /**
     * Empty payload.
     */
    EMPTY((short) 0x0001),

    /**
     * Thrift payload.
     */
    THRIFT_009((short) 0x0002),

    /**
     * Auto-registration payload.
     */
    AUTOREG_001((short) 0x0003),

    /**
     * Debug payload.
     */
    DEBUG_001((short) 0x0004),

    /**
     * LS Gateway style payload.
     */
    LS_GATEWAY_001((short) 0x000A);

    /**
     * The numeric value of the PayloadType as transmitted in a frame.
     */
    public final short code;

    /**
     * Codes are written as a two-byte field in the frame header.
     */
    PayloadType(
        final short _code)
    {
        this.code = _code;
    }
}
