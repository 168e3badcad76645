/*
 * Builds a frame-buffer update holding one full-screen rectangle and allocates that rectangle's
 * pixel array. Geometry, pixel format, endianness, alignment and compression come from ClientData.
 * The buffer size is bytes per pixel times height times width, computed in long and rejected if it
 * does not fit an int.
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.FrameRectangle;
import app.net.packet.FrameRectangleList;
import app.net.packet.PacketFramebufferUpdate;

import com.bosch.myspin.serverimpl.CoordinateUtils;

public final class FrameBuffer extends PacketFramebufferUpdate {
    public final int bufferSize;
    public int compressionType;

    public FrameBuffer(ClientData clientData) {
        if (clientData == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }
        // A count of 1 matches the single-element rectangle array created just below.
        this.frames.count.value = (byte) 1;
        FrameRectangleList frameRectangleList = this.frames;
        frameRectangleList.rectangles = new FrameRectangle[1];
        frameRectangleList.rectangles[0] = new FrameRectangle();
        FrameRectangle[] frameRectangleArr = this.frames.rectangles;
        frameRectangleArr[0].left.x.value = 0;
        frameRectangleArr[0].left.y.value = 0;
        // Screen sizes are narrowed to short, so values above 32767 wrap negative in these fields;
        // the size calculation below uses the unnarrowed ints.
        frameRectangleArr[0].left.height.value = (short) clientData.screenHeight;
        frameRectangleArr[0].left.width.value = (short) clientData.screenWidth;
        frameRectangleArr[0].flags.value = 0;
        frameRectangleArr[0].width.value = (byte) 100;
        frameRectangleArr[0].height.value = (byte) 100;
        frameRectangleArr[0].timestamp.frameRate = clientData.pixelEndianness;
        frameRectangleArr[0].timestamp.frameType = clientData.pixelFormat;
        frameRectangleArr[0].timestamp.frameFlags.value = (byte) clientData.pixelAlignment;
        // Multiplying in long keeps large screens from wrapping; with a 4-byte format, 1920 × 1080
        // gives 8,294,400. Anything above Integer.MAX_VALUE throws instead of allocating.
        long size = (long) CoordinateUtils.bytesPerPixel(frameRectangleArr[0].timestamp.frameType) * ((long) clientData.screenHeight * (long) clientData.screenWidth);
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Frame buffer size out of range: " + size);
        }
        this.bufferSize = (int) size;
        frames.rectangles[0].data = new byte[bufferSize];
        // Copies the choice already stored by selectFrameCompression; if that never ran, the field
        // is still its default of 0.
        compressionType = clientData.frameCompression;
    }
}
