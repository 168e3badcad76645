package app.net.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** Protocol v1.1.x: the packets of a session go through the codec and come back equal. */
public class PacketTest {
    private static byte[] encode(Packet packet) {
        return Arrays.copyOf(Packet.toBytes(packet), packet.payloadSize());
    }

    private static void assertRoundTrip(Packet packet) throws Exception {
        byte[] bytes = encode(packet);
        assertEquals(packet, Packet.fromBytes(bytes, 0, bytes.length));
    }

    @Test
    public void sessionPacketsRoundTrip() throws Exception {
        PacketClientInit clientInit = new PacketClientInit();
        clientInit.deviceInfo.setString("HU");
        clientInit.screenWidth.value = 800;
        clientInit.screenHeight.value = 480;
        clientInit.timestamp.frameType = 2;
        clientInit.flags = 4;
        clientInit.extraData.count.value = 1;
        clientInit.extraData.values = new int[] {7};
        assertRoundTrip(clientInit);

        PacketServerInit serverInit = new PacketServerInit();
        serverInit.info.setString("mySPIN Android Server");
        serverInit.mode = 1;
        serverInit.list.count.value = 1;
        serverInit.list.values = new int[] {1};
        serverInit.count = 2;
        serverInit.tail.setString("Android");
        assertRoundTrip(serverInit);

        PacketFramebufferUpdate update = new PacketFramebufferUpdate();
        FrameRectangle rect = new FrameRectangle();
        rect.left.width.value = 800;
        rect.left.height.value = 480;
        rect.flags.value = 3;
        rect.data = new byte[] {1, 2, 3};
        update.frames.count.value = 1;
        update.frames.rectangles = new FrameRectangle[] {rect};
        assertRoundTrip(update);

        PacketTouchEvent touch = new PacketTouchEvent();
        Touch point = new Touch();
        point.positionX.value = 100;
        point.positionY.value = 200;
        touch.touches.count.value = 1;
        touch.touches.touches = new Touch[] {point};
        assertRoundTrip(touch);

        PacketPing ping = new PacketPing();
        ping.payload.value = 0x01020304;
        assertArrayEquals(new byte[] {(byte) 128, 0, 0, 0, 0, 4, 0, 0, 0, 4, 3, 2, 1}, encode(ping));
        assertRoundTrip(ping);
    }

    @Test
    public void shortReadWaitsAndUnknownTypeThrows() throws Exception {
        byte[] ping = encode(new PacketPing());
        assertNull(Packet.fromBytes(ping, 0, ping.length - 1));
        ping[0] = 99;
        try {
            Packet.fromBytes(ping, 0, ping.length);
            fail();
        } catch (Exception expected) {
            assertEquals("Found unknown packet of type 99", expected.getMessage());
        }
    }
}
