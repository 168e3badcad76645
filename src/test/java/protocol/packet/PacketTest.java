package protocol.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** Protocol v1.0.x: the packets of a session go through the codec and come back equal. */
public class PacketTest {
    private static byte[] encode(Packet packet) {
        return Arrays.copyOf(Packet.toBytes(packet), packet.getSize());
    }

    private static void assertRoundTrip(Packet packet) throws Exception {
        byte[] bytes = encode(packet);
        assertEquals(packet, Packet.fromBytes(bytes, 0, bytes.length));
    }

    @Test
    public void sessionPacketsRoundTrip() throws Exception {
        PacketClientInit clientInit = new PacketClientInit();
        clientInit.name.setText("HU");
        clientInit.screenWidth.value = 800;
        clientInit.screenHeight.value = 480;
        clientInit.sessionId.value = 1;
        assertRoundTrip(clientInit);

        PacketServerInit serverInit = new PacketServerInit();
        serverInit.info.setText("mySPIN Android Server");
        serverInit.flags = 1;
        serverInit.table.count.value = 1;
        serverInit.table.keyCodes = new int[] {1};
        serverInit.options.value = 1;
        assertRoundTrip(serverInit);

        PacketFramebufferUpdate update = new PacketFramebufferUpdate();
        FrameRectangle rect = new FrameRectangle();
        rect.positionOrSize.x2.value = 800;
        rect.positionOrSize.y2.value = 480;
        rect.sizeOrEncoding.value = 3;
        rect.data = new byte[] {1, 2, 3};
        update.rectangles.count.value = 1;
        update.rectangles.rectangles = new FrameRectangle[] {rect};
        assertRoundTrip(update);

        PacketTouchEvent touch = new PacketTouchEvent();
        Touch point = new Touch();
        point.x.value = 100;
        point.y.value = 200;
        touch.touches.count.value = 1;
        touch.touches.touches = new Touch[] {point};
        assertRoundTrip(touch);

        PacketPing ping = new PacketPing();
        ping.sequence.value = 0x01020304;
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
