package com.bosch.softtec.cloud.client.transport.channel.frame;

import com.bosch.softtec.cloud.client.internal.transport.channel.session.SessionStatus;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A 3.000 frame containing the header and the payload.
 */
public final class Frame
    implements
    Serializable
{
    /**
     * The version of the frame: the major version times 1000 plus the minor
     * version.
     */
    public int version;

    /**
     * The message code of the frame.
     */
    public MessageCode code;

    /**
     * A sequence number that is incremented for every sent frame.
     */
    public int sequence;

    /**
     * Additional payload following the session payload.
     */
    public byte[] extra;

    /**
     * The type of the frame payload.
     */
    public PayloadType payloadType;

    /**
     * The session payload of the frame.
     */
    public byte[] payload;

    /**
     * The session status code of the frame.
     */
    public SessionStatus session;

    /**
     * Constructor.
     */
    public Frame()
    {
        // extra starts empty rather than null, so an unset extra encodes as length 0.
        this.extra = new byte[0];
    }

    /**
     * Gets the version as a string representation.
     * 
     * @return A string representation of the version number.
     */
    public final String versionString()
    {
        final int major = (version / 1000);
        final int minor = (version % 1000);
        return major + "." + minor;
    }

    /**
     * Compares every field, and compares the byte arrays by content.
     */
    @Override
    public final boolean equals(
        final Object _obj)
    {
        if (this == _obj)
        {
            return true;
        }
        if (_obj == null)
        {
            return false;
        }
        if (this.getClass() != _obj.getClass())
        {
            return false;
        }

        final Frame other = (Frame) _obj;

        if (code != other.code)
        {
            return false;
        }
        if (sequence != other.sequence)
        {
            return false;
        }
        if (!Arrays.equals(this.extra, other.extra))
        {
            return false;
        }
        if (payloadType != other.payloadType)
        {
            return false;
        }
        if (session != other.session)
        {
            return false;
        }
        if (!Arrays.equals(payload, other.payload))
        {
            return false;
        }
        if (version != other.version)
        {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // The arrays are hashed by content to match equals.
        return Objects.hash(code, sequence, Arrays.hashCode(extra), payloadType,
            session, Arrays.hashCode(payload), version);
    }

    @Override
    public final String toString()
    {
        StringBuilder buffer = new StringBuilder();
        // "mc" shows the sequence number, not the message code.
        buffer.append("[v: ").append(version).
            append(" | mc: ").append(sequence).
            append(" | c: ").append(code).
                append(" | sc: ").append(session).append("(");
        if (payload == null)
        {
            buffer.append(payload);
        }
        else
        {
            buffer.append(payload.length).append(" bytes");
        }
        buffer.append(") | pl: ").append(payloadType).append("(");
        if (extra == null)
        {
            buffer.append(extra);
        }
        else
        {
            buffer.append(extra.length).append(" bytes");
        }
        buffer.append(")]");
        return buffer.toString();
    }
}
