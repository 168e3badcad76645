package com.bosch.myspin.serverimpl.protocol2;

import app.packet.FrameRectangle;
import app.packet.PacketFramebufferUpdateClient;

import com.bosch.myspin.serverimpl.CoordinateUtils;

/**
 * This class describes the framebuffer content, it's format, layout and other specifications based on the client
 * specifications and the capability of the server to produce the framebuffer.
 *
 * This class extends the Java-class for the corresponding mySPIN packet.
 */
public final class FrameBufferConfig extends PacketFramebufferUpdateClient {
    /**
     * This version of the mySPIN stack uses only one rectangle to describe the framebuffer and place it on the client
     * screen.
     */
    private static final int FRAME_RECTANGLES_LENGTH = 1;
    /**
     * This version of the mySPIN stack uses no predefined delay.
     */
    private static final int DELAY_AS_FAST_AS_POSSIBLE = 0;
    /**
     * The size of the buffer which is calculated from the frame-dimension and pixel-format.
     */
    public final int frameBufferSize;

    /**
     * The compression type used for the packet PacketFramebufferUpdateClient.
     */
    public int compressionType;

    /**
     * Builds a single full-screen rectangle from the client data; the pixel buffer is allocated
     * here once and sized for that screen.
     */
    public FrameBufferConfig(final ClientDataV12x clientData) {
        super();
        if (clientData == null) {
            throw new IllegalArgumentException("clientData must be not null.");
        }

        frames.count.value = FRAME_RECTANGLES_LENGTH;
        frames.rectangles = new FrameRectangle[FRAME_RECTANGLES_LENGTH];
        frames.rectangles[0] = new FrameRectangle();
        frames.rectangles[0].position.x.value = 0;
        frames.rectangles[0].position.y.value = 0;
        // Dimensions are cast to short, so values above 32767 wrap in the packet field while the
        // buffer size below still uses the uncast ints.
        frames.rectangles[0].position.height.value = (short) clientData.screenHeight;
        frames.rectangles[0].position.width.value = (short) clientData.screenWidth;
        frames.rectangles[0].duration.value = DELAY_AS_FAST_AS_POSSIBLE;
        frames.rectangles[0].width.value = (byte) 100;
        frames.rectangles[0].height.value = (byte) 100;
        frames.rectangles[0].properties.frameSubtype = clientData.pixelEndianness;
        frames.rectangles[0].properties.frameType = clientData.pixelFormat;
        frames.rectangles[0].properties.frameLength.value = (byte) clientData.colorDepth;

        // Computed in long so the product cannot overflow int; for example 4 bytes per pixel at
        // 800 x 480 gives 1,536,000 bytes.
        final long requiredSize =
                (long) CoordinateUtils.bytesPerPixel(frames.rectangles[0].properties.frameType)
                        * ((long) clientData.screenHeight * (long) clientData.screenWidth);
        // A negative result comes from negative screen dimensions or bytes-per-pixel; anything
        // above Integer.MAX_VALUE cannot back a Java byte array.
        if (requiredSize < 0 || requiredSize > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Unsupported framebuffer size: " + requiredSize);
        }
        frameBufferSize = (int) requiredSize;
        frames.rectangles[0].data = new byte[frameBufferSize];

        // Copied from the value ClientDataV12x resolved during ClientInit, not recomputed here.
        compressionType = clientData.frameCompression;
    }
}
