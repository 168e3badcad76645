package com.bosch.myspin.launcherlib.internal;

/**
 * A whitelist of the cloud that the launcher uses: its name, display name and option flags
 * (touch = 1, focus = 2).
 */
public final class WhitelistEntry {
    /** The cloud whitelist name; also the folder of its bundled assets. */
    public final String identifier;
    public final String displayName;
    public final int flags;

    public WhitelistEntry(final String identifier, final String displayName, final int flags) {
        this.identifier = identifier;
        this.displayName = displayName;
        this.flags = flags;
    }
}
