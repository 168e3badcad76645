package app.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** Protocol v1.2.x: the packets of a session go through the codec and come back equal. */
public class PacketCodecTest {
    private static byte[] encode(PacketCodec packet) {
        return Arrays.copyOf(PacketCodec.encode(packet), packet.payloadSize());
    }

    private static void assertRoundTrip(PacketCodec packet) throws Exception {
        byte[] bytes = encode(packet);
        assertEquals(packet, PacketCodec.fromBytes(bytes, 0, bytes.length));
    }

    @Test
    public void sessionPacketsRoundTrip() throws Exception {
        PacketClientInit clientInit = new PacketClientInit();
        clientInit.clientVersion.setString("HU");
        clientInit.clientName.value = 800;
        clientInit.clientLocale.value = 480;
        clientInit.screen.frameType = 2;
        clientInit.screen.frameCount = 4;
        clientInit.codes.count.value = 1;
        clientInit.codes.customData = new int[] {7};
        clientInit.flags.count.value = 2;
        clientInit.flags.configurations = new int[] {12, 14};
        assertRoundTrip(clientInit);

        PacketServerInit serverInit = new PacketServerInit();
        serverInit.serverInfo.setString("mySPIN Android Server");
        serverInit.mode = 1;
        serverInit.softkeys.count.value = 1;
        serverInit.softkeys.keys = new int[] {1};
        serverInit.timeout = 6;
        serverInit.capabilities.setString("Android");
        assertRoundTrip(serverInit);

        PacketFramebufferUpdateClient update = new PacketFramebufferUpdateClient();
        FrameRectangle rect = new FrameRectangle();
        rect.position.width.value = 800;
        rect.position.height.value = 480;
        rect.duration.value = 3;
        rect.data = new byte[] {1, 2, 3};
        update.frames.count.value = 1;
        update.frames.rectangles = new FrameRectangle[] {rect};
        assertRoundTrip(update);

        PacketTouchEvent touch = new PacketTouchEvent();
        Touch point = new Touch();
        point.xPosition.value = 100;
        point.yPosition.value = 200;
        touch.touchPoints.count.value = 1;
        touch.touchPoints.touches = new Touch[] {point};
        touch.timestamp.value = 42;
        assertRoundTrip(touch);

        PacketPing ping = new PacketPing();
        ping.value.value = 0x01020304;
        assertArrayEquals(new byte[] {(byte) 128, 0, 0, 0, 0, 4, 0, 0, 0, 4, 3, 2, 1}, encode(ping));
        assertRoundTrip(ping);
    }

    @Test
    public void shortReadWaitsAndUnknownTypeThrows() throws Exception {
        byte[] ping = encode(new PacketPing());
        assertNull(PacketCodec.fromBytes(ping, 0, ping.length - 1));
        ping[0] = 99;
        try {
            PacketCodec.fromBytes(ping, 0, ping.length);
            fail();
        } catch (Exception expected) {
            assertEquals("Found unknown packet of type 99", expected.getMessage());
        }
    }
}
