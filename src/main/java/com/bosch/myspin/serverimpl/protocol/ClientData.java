package com.bosch.myspin.serverimpl.protocol;

/**
 * The data that the client (head unit) gave in its protocol version and init packets; each stack
 * extends it with its own fields.
 */
public abstract class ClientData {
    public int major;
    public int minor;
    public int build;
    public String name;
    public int screenWidth;
    public int screenHeight;
    public int physicalWidth;
    public int physicalHeight;
    public int pixelFormat;
    public int pixelEndianness;
    public int capabilities;

    public ClientData(final int major, final int minor, final int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }
}
