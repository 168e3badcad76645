package com.bosch.myspin.serverimpl.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BufferedReceiverTest {

    /** A packet that the reader can't read is passed over once complete, and the next one is read. */
    @Test
    public void unreadablePacketIsSkippedOnceComplete() {
        final List<Integer> read = new ArrayList<>();
        final BufferedReceiver receiver = new BufferedReceiver();
        receiver.init(new PacketReader() {
            @Override
            public int read(final byte[] buffer, final int offset, final int length) throws Exception {
                if (buffer[offset] == 99) {
                    throw new Exception("unknown packet type");
                }
                if (length < 10) {
                    return 0;
                }
                read.add((int) buffer[offset]);
                return 10;
            }
        }, new TimeoutDetector(null, 1000));
        final byte[] unknown = {99, 0, 0, 0, 0, 3, 0, 0, 0, 1, 2, 3};
        final byte[] known = {7, 0, 0, 0, 0, 1, 0, 0, 0, 1};
        receiver.receiveBytes(unknown, 10);
        receiver.receiveBytes(new byte[] {unknown[10], unknown[11], known[0], known[1]}, 4);
        receiver.receiveBytes(new byte[] {known[2], known[3], known[4], known[5], known[6], known[7], known[8], known[9]}, 8);
        assertEquals(1, read.size());
        assertEquals(7, (int) read.get(0));
    }

    /** A stream whose chunks always end inside a packet doesn't make the buffer grow. */
    @Test
    public void bufferKeepsItsSizeWhenEveryChunkEndsInsideAPacket() {
        final BufferedReceiver receiver = new BufferedReceiver();
        receiver.init(new PacketReader() {
            @Override
            public int read(final byte[] buffer, final int offset, final int length) {
                return length < 10 ? 0 : 10;
            }
        }, new TimeoutDetector(null, 1000));
        receiver.receiveBytes(new byte[5], 5);
        for (int i = 0; i < 10000; i++) {
            receiver.receiveBytes(new byte[10], 10);
        }
        assertEquals(8192, receiver.incoming.length);
    }
}
