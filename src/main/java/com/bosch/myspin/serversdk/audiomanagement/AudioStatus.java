package com.bosch.myspin.serversdk.audiomanagement;

/**
 * Status of an audio channel.
 */
public enum AudioStatus {
    /**
     * Reject audio request
     */
    Reject(2),

    /**
     * Open audio channel
     */
    Open(3),

    /**
     * Suspend audio channel
     */
    Suspend(4),

    /**
     * Close audio channel
     */
    Close(6),

    /**
     * Current audio type.
     *
     * @deprecated No longer used.
     */
    @Deprecated
    CurrentAudioType(143),

    /**
     * Undefined status.
     */
    Undefined(-1);

    /**
     * The code equivalent of this status.
     */
    public final int code;

    /**
     * Codes are sparse (2, 3, 4, 6, 143), so they cannot be derived from ordinal().
     */
    AudioStatus(final int code) {
        this.code = code;
    }

    /**
     * For conversion from a code to {@link AudioStatus}.
     *
     * @param code
     *            The equivalent code for {@link AudioStatus}.
     * @return The {@link AudioStatus} that is represented by the code. Will return undefined if code not matched.
     */
    public static AudioStatus valueOf(final int code) {
        // The deprecated CurrentAudioType still matches 143, so removing it would turn that code
        // into Undefined.
        for (final AudioStatus item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        // Unknown codes such as 5 fall through to Undefined instead of throwing.
        return Undefined;
    }
}
