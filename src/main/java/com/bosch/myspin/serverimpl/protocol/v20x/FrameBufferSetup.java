/*
 * Builds a framebuffer update packet with a zero sequence number and one full-screen rectangle
 * sized from the client data. The rectangle's pixel buffer is allocated up front with length
 * height times width times the bytes per pixel of the client's pixel format. The resolved frame
 * compression is kept in m_quality.
 */
package com.bosch.myspin.serverimpl.protocol.v20x;

import app.protocol.packet.FrameRectangle;
import app.protocol.packet.PacketFramebufferUpdate;

import com.bosch.myspin.serverimpl.CoordinateUtils;

/**
 * the setup of the framebuffer for compressed frames
 */
public final class FrameBufferSetup extends PacketFramebufferUpdate {

    /** the size of the frame buffer in bytes */
    public final int              m_bufferSize;
    /** the frame compression type resolved for the client */
    public int                    m_quality;

    /**
     * Constructor.
     *
     * @param clientData the client data (defines the width and height of the buffer data)
     */
    public FrameBufferSetup(ClientDataV20x clientData) {
        if (clientData == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }
        sequenceNumber.value = 0;

        rectangles.count.value = 1;

        rectangles.items = new FrameRectangle[1];
        rectangles.items[0] = new FrameRectangle();
        rectangles.items[0].header.left.value = 0;
        rectangles.items[0].header.top.value = 0;
        rectangles.items[0].header.bottom.value = (short) clientData.screenHeight;
        rectangles.items[0].header.right.value = (short) clientData.screenWidth;
        rectangles.items[0].length.value = 0;
        rectangles.items[0].originX.value = 100;
        rectangles.items[0].originY.value = 100;

        // The client's endianness goes into rate and its pixel format into channel. bytesPerPixel
        // below reads channel, so channel must be set before it.
        rectangles.items[0].properties.rate = clientData.pixelEndianness;
        rectangles.items[0].properties.channel = clientData.pixelFormat;
        rectangles.items[0].properties.count.value = (byte) clientData.colorDepth;

        int bytesPerPixel = CoordinateUtils.bytesPerPixel(rectangles.items[0].properties.channel);
        // Multiplying in long keeps the product exact; for example, 800 by 480 at 4 bytes per
        // pixel gives 1,536,000 bytes. A negative product or one above Integer.MAX_VALUE throws
        // before any allocation.
        long bufferSize = (long) clientData.screenHeight * clientData.screenWidth * bytesPerPixel;
        if (bufferSize < 0 || bufferSize > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Frame buffer size out of range: " + bufferSize);
        }
        m_bufferSize = (int) bufferSize;
        rectangles.items[0].data = new byte[m_bufferSize];
        m_quality = clientData.frameCompression;
    }
}
