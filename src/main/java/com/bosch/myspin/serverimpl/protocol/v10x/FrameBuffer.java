package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.FrameRectangle;
import protocol.packet.PacketFramebufferUpdate;

import com.bosch.myspin.serverimpl.CoordinateUtils;

/**
 * Framebuffer update packet holding a single rectangle together with its pixel data buffer.
 */
public final class FrameBuffer extends PacketFramebufferUpdate {
    /**
     * _bufferSize save the buffer size at init Time.
     */
    public final int bufferSize;

    /**
     * Constructor will create the data buffer.
     * @param x the width of the frame.
     * @param y the height of the frame.
     * @param pixelFormat the pixelFormat you need.
     */
    public FrameBuffer(int x, int y, final int pixelFormat) {
        // Zero is allowed and gives an empty buffer; only negative sizes are rejected.
        if (x < 0) {
            throw new IllegalArgumentException("Width has to be a possitive value!");
        }
        if (y < 0) {
            throw new IllegalArgumentException("Height has to be a possitive value!");
        }
        // Always a single rectangle at the origin that covers the whole frame.
        rectangles.count.value = (byte) 0x01;
        rectangles.rectangles = new FrameRectangle[1];
        rectangles.rectangles[0] = new FrameRectangle();
        rectangles.rectangles[0].positionOrSize.x1.value = (short) 0;
        rectangles.rectangles[0].positionOrSize.y1.value = (short) 0;
        // The cast to short truncates sizes above 32767.
        rectangles.rectangles[0].positionOrSize.x2.value = (short) x;
        rectangles.rectangles[0].positionOrSize.y2.value = (short) y;
        rectangles.rectangles[0].sizeOrEncoding.value = 0;
        // Buffer length is bytes per pixel times width times height; for example 2 bytes per pixel
        // at 800x480 gives 768000 bytes. The int product can overflow for very large frames.
        bufferSize = CoordinateUtils.bytesPerPixel(pixelFormat) * x * y;
        rectangles.rectangles[0].data = new byte[bufferSize];
    }

    /**
     * Puts a frame into the single rectangle; 1.0 frames carry no compression, so the second
     * argument is not used.
     */
    public final void writeBytes(final byte[] data, final int compression) {
        rectangles.rectangles[0].data = data;
        rectangles.rectangles[0].sizeOrEncoding.value = data.length;
    }
}
