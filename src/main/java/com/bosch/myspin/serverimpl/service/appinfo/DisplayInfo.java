/*
 * Holds a display's width and height, row length in bytes, bits per pixel and an app id as public
 * fields.
 */
package com.bosch.myspin.serverimpl.service.appinfo;

public final class DisplayInfo {
    public int width;
    public int height;
    public String appId;
    public int rowBytes;
    public int bitsPerPixel;

    /**
     * The fourth argument is accepted but not stored.
     */
    public DisplayInfo(final int width, final int height, final String appId,
                       final int unused, final int rowBytes, final int bitsPerPixel) {
        this.width = width;
        this.height = height;
        this.appId = appId;
        this.rowBytes = rowBytes;
        this.bitsPerPixel = bitsPerPixel;
    }
}
