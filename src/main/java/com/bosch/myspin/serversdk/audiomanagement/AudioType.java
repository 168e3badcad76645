package com.bosch.myspin.serversdk.audiomanagement;

/**
 * Various types of audio, defining how the audio is handled.
 */
public enum AudioType {

    /**
     * Warning that should be ignored.
     *
     * @deprecated No longer used.
     */
    @Deprecated
    Ignore(1),

    /**
     * Silent mode.
     *
     * @deprecated No longer used.
     */
    @Deprecated
    Silent(2),

    /**
     * Main media audio.
     */
    Main(3),

    /**
     * "Chime" sounds.
     */
    Chime(4),

    /**
     * Announcements.
     */
    Announcement(5),

    /**
     * Critical announcements.
     */
    CriticalAnnouncement(6),

    /**
     * Undefined audio type.
     */
    Undefined(-1);

    /**
     * Wire code of the type; Ignore and Silent still keep 1 and 2 so that old codes keep
     * resolving.
     */
    public final int id;

    AudioType(final int code) {
        this.id = code;
    }

    /**
     * For conversion from a code to {@link AudioType}.
     *
     * @param code The code that represents the {@link AudioType}
     * @return The {@link AudioType} that is represented by the code. Will return undefined if code didn't match.
     */
    public static AudioType valueOf(final int code) {
        // The first constant with an equal code wins, so codes must stay unique across constants.
        for (final AudioType type : values()) {
            if (type.id == code) {
                return type;
            }
        }
        // Any unmatched code, for example 0 or 7, maps to Undefined.
        return Undefined;
    }
}
