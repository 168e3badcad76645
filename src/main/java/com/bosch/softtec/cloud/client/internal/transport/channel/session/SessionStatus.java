package com.bosch.softtec.cloud.client.internal.transport.channel.session;

/**
 * Session status carried in a frame's session field; the code is the numeric value for each
 * status.
 */
public enum SessionStatus {

    /** Tag for an unknown session. */
    UNKNOWN((short) 0),

    /** Marks that a session is established. */
    ESTABLISHED((short) 1),

    /** Marks that a session is required to be authenticated. */
    AUTHENTICATE((short) 10),

    /** Marks that a session is required to be renewed. */
    RENEW((short) 11),

    /** The session is expected to be killed. */
    KILL((short) 90),

    /** The session is OK. */
    OK((short) 200),

    /** The session was granted. */
    GRANTED((short) 201),

    /** Server was not able to understand the session code. */
    ILLEGAL_CODE((short) 400),

    /** Session has expired. */
    EXPIRED((short) 410),

    /** Session was not recognised. */
    INVALID_SESSION((short) 411),

    /** Invalid credentials. */
    INVALID_CREDENTIALS((short) 412),

    /** The payload held a corrupted value. */
    CORRUPTED_PAYLOAD((short) 420);
    
    /**
     * Numeric value of the status, kept as a short, so every value here must stay within the short
     * range.
     */
    public final short code;
    
    private SessionStatus(final short code) {
        this.code = code;
    }
}
