package com.bosch.myspin.serverimpl.protocol;

import android.os.SystemClock;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class buffers the received bytes to prepare them for unpacking
 * and forwards them to the {@link PacketReader} for processing.
 */
public final class BufferedReceiver implements ConnectorFactory.DataHandler {
    /** Logging component */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * Latest connection info
     */
    public TimeoutDetector connectionInfo;

    /**
     * Prepare for processing of the serialized packet.
     *<br>
     *<i>To be called from previous activation stage</i>
     * @param reader {@link PacketReader} reader to give packets to
     * @param detector the timeout detector to be kept updated for timeout
     */
    public final void init(final PacketReader reader, final TimeoutDetector detector) {
        // The buffer starts at 8192 bytes and any earlier contents are dropped. init must be
        // called before receiveBytes.
        incoming = new byte[8192];
        connectionInfo = detector;
        localReader.set(reader);
    }

    /** buffer for collecting incoming messages */
    public byte[] incoming;
    /** number of bytes collected but not yet unpacked in buffer starting at offset 0 */
    public int localBytes;
    /** index in the input buffer of where the current message starts */
    public int offset;

    public final AtomicReference<PacketReader> localReader = new AtomicReference<>();

    /**
     * Receive raw bytes, assemble packets and unpack them.
     *
     * @param packet the array of data asynchronously received from the remote
     * @param bytes the number of relevant bytes in the array
     */
    @Override
    public final void receiveBytes(final byte[] packet, final int bytes) {
        if (packet == null) {
            Logger.logWarning(logComponent, "BufferedReceiver/receivedBytes must not be null!!");
            return;
        }
        // The detector must be set by init; a null one throws a NullPointerException here.
        synchronized (connectionInfo) {
            connectionInfo.lastActivityTime = SystemClock.elapsedRealtime(); // set time of last receiving for timeout handling before sending
        }

        // append bytes to input buffer
        if (bytes > 0) {
            // localBytes counts from index 0 and includes bytes already consumed up to offset.
            final int newLength = localBytes + bytes;
            if (newLength > incoming.length) {
                // The buffer doubles or grows to the exact need. For example, 8192 with 10000
                // bytes needed grows to 16384.
                incoming = Arrays.copyOf(incoming, Math.max(incoming.length << 1, newLength));
            }
            System.arraycopy(packet, 0, incoming, localBytes, bytes);
            localBytes = newLength;
        }

        // unpack bytes received into packets
        while (this.offset < localBytes) {
            int result;
            try {
                result = localReader.get().read(incoming, this.offset, localBytes - this.offset);
            } catch (Exception e) {
                Logger.logError(logComponent, "BufferedReceiver/ReadPacketFromBytes failed: ", e);
                // The packet that failed is skipped once all its bytes are here, so the same bytes
                // are not read again and again.
                result = completePacketLength();
            }
            // A result of 0 or less means an incomplete or unreadable packet. The bytes stay
            // buffered and parsing resumes at offset when more data arrives.
            if (result <= 0) {
                Logger.logWarning(logComponent, "BufferedReceiver/>>> Packet read (of file null) failed! <<<");
                break;
            }
            this.offset += result;
        }
        // clear packet
        if (this.offset >= localBytes) {
            // The buffer is rewound when everything is consumed. A partial packet is moved to
            // the start of the buffer, so consumed bytes do not make the buffer grow.
            localBytes = this.offset = 0;
        } else if (this.offset > 0) {
            System.arraycopy(incoming, this.offset, incoming, 0, localBytes - this.offset);
            localBytes -= this.offset;
            this.offset = 0;
        }
    }

    /**
     * @return the length of the packet at offset (9 header bytes and the little-endian payload
     * length at header byte 5), or 0 while not all of its bytes are buffered
     */
    private int completePacketLength() {
        if (localBytes - offset < 9) {
            return 0;
        }
        final int length = 9 + ((incoming[offset + 5] & 0xff) | (incoming[offset + 6] & 0xff) << 8
                | (incoming[offset + 7] & 0xff) << 16 | (incoming[offset + 8] & 0xff) << 24);
        return length <= localBytes - offset ? length : 0;
    }
}
