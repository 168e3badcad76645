package com.bosch.softtec.cloud.client.transport.channel.frame;

/**
 * The code of the Cloud Support Gateway.
 */
public enum MessageCode
{
    /**
     * A message code not known to this client.
     */
    UNKNOWN((short) 0),

    /**
     * Used to send a request to the support gateway.
     */
    SERVICE_REQUEST((short) 1),

    /**
     * Cloud Support is temporarily unavailable due to maintenance work.
     */
    MAINTENANCE((short) 180),

    /**
     * Response to a service request.
     */
    SERVICE_RESPONSE((short) 300),

    /**
     * The client is not authenticated.
     */
    UNAUTHENTICATED((short) 410),

    /**
     * The client has no permission for an action.
     */
    UNAUTHORIZED((short) 411),

    /**
     * An illegal code has been detected.
     */
    ILLEGAL_CODE((short) 421),

    /**
     * The frame payload is invalid.
     */
    INVALID_PAYLOAD((short) 430),

    /**
     * The requested service id is unknown.
     */
    UNKNOWN_SERVICE_ID((short) 440),

    /**
     * The frame version is not supported.
     */
    UNSUPPORTED_VERSION((short) 501),

    /**
     * The major version of the frame is unknown.
     */
    UNKNOWN_VERSION((short) 502),

    /**
     * The service can not accept the request at this time.
     */
    SERVICE_UNAVAILABLE((short) 510);

    /**
     * The numeric value of the MessageCode as transmitted in a frame.
     */
    public final short code;

    /**
     * Each code is the short value written to and read from the frame header.
     */
    MessageCode(
        final short _code)
    {
        code = _code;
    }

    /**
     * Gets the MessageCode linked to a numeric code.
     * 
     * @param _code A numeric code.
     * @return The MessageCode linked to the numeric code, or UNKNOWN.
     */
    public static MessageCode fromCode(
        final short _code)
    {
        for (final MessageCode code : values())
        {
            if (code.code == _code)
            {
                return code;
            }
        }
        return UNKNOWN;
    }
}
