package app.protocol.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** Protocol v2.0.x: the packets of a session go through the codec and come back equal. */
public class PacketCodecTest {
    private static byte[] encode(PacketCodec packet) {
        return Arrays.copyOf(PacketCodec.encode(packet), packet.getLength());
    }

    private static void assertRoundTrip(PacketCodec packet) throws Exception {
        byte[] bytes = encode(packet);
        assertEquals(packet, PacketCodec.decode(bytes, 0, bytes.length));
    }

    @Test
    public void sessionPacketsRoundTrip() throws Exception {
        PacketClientInit clientInit = new PacketClientInit();
        clientInit.name.setText("HU");
        clientInit.screenWidth.value = 800;
        clientInit.screenHeight.value = 480;
        clientInit.capabilities = 0x100;
        clientInit.supportedCompressions = 4;
        clientInit.customData.count.value = 1;
        clientInit.customData.values = new int[] {7};
        clientInit.focusControl.count.value = 2;
        clientInit.focusControl.values = new int[] {12, 14};
        assertRoundTrip(clientInit);

        PacketServerInit serverInit = new PacketServerInit();
        serverInit.displayIds.keyCount.value = 1;
        serverInit.displayIds.keys = new int[] {1};
        serverInit.sessionId = 14;
        serverInit.name.setText("Android");
        assertRoundTrip(serverInit);

        PacketFramebufferUpdate update = new PacketFramebufferUpdate();
        FrameRectangle rect = new FrameRectangle();
        rect.header.right.value = 800;
        rect.header.bottom.value = 480;
        rect.length.value = 3;
        rect.data = new byte[] {1, 2, 3};
        update.sequenceNumber.value = 5;
        update.rectangles.count.value = 1;
        update.rectangles.items = new FrameRectangle[] {rect};
        assertRoundTrip(update);

        TouchEventPacket touch = new TouchEventPacket();
        TouchPoint point = new TouchPoint();
        point.x.value = 100;
        point.y.value = 200;
        touch.touchPoints.count.value = 1;
        touch.touchPoints.touches = new TouchPoint[] {point};
        touch.timestamp.value = 42;
        assertRoundTrip(touch);

        PacketPing ping = new PacketPing();
        ping.pingId.value = 0x01020304;
        assertArrayEquals(new byte[] {(byte) 128, 0, 0, 0, 0, 4, 0, 0, 0, 4, 3, 2, 1}, encode(ping));
        assertRoundTrip(ping);
    }

    @Test
    public void shortReadWaitsAndUnknownTypeThrows() throws Exception {
        byte[] ping = encode(new PacketPing());
        assertNull(PacketCodec.decode(ping, 0, ping.length - 1));
        ping[0] = 99;
        try {
            PacketCodec.decode(ping, 0, ping.length);
            fail();
        } catch (Exception expected) {
            assertEquals("Found unknown packet of type 99", expected.getMessage());
        }
    }
}
