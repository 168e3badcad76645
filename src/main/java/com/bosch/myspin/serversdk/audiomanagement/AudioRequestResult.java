package com.bosch.myspin.serversdk.audiomanagement;

/**
 * AudioRequestResult: Various errors that can occur when requesting an AudioType.
 */
public enum AudioRequestResult {

    /**
     * Everything OK, no error.
     */
    NoError(0),

    /**
     * Error occurred, but is not one of the defined errors
     */
    UnknownError(255),

    /**
     * Undefined result.
     */
    Undefined(-1);

    /**
     * The code equivalent of this result.
     */
    public final int code;

    /**
     * Codes are not ordinals: NoError is 0 and UnknownError is 255, so lookups must go through
     * valueOf(int).
     */
    AudioRequestResult(final int code) {
        this.code = code;
    }

    /**
     * For conversion from a code to {@link AudioRequestResult}.
     *
     * @param code
     *            The equivalent code for {@link AudioRequestResult}.
     * @return The {@link AudioRequestResult} that is represented by the code. Will return undefined if code not matched.
     */
    public static AudioRequestResult valueOf(final int code) {
        // Linear scan over the few constants; a code that no constant carries, such as 1, maps to
        // Undefined and never throws.
        for (final AudioRequestResult item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        // Passing -1 also yields Undefined, so callers cannot tell that input apart from an
        // unknown code.
        return Undefined;
    }
}
