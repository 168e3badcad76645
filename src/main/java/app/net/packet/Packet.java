/*
 * Converts message objects to and from little-endian byte arrays. toBytes asks a packet for its
 * total size, sets the header's length field from it, and has the packet write itself into a
 * per-thread output buffer. fromBytes reads the fixed header from a slice of an array, checks the
 * declared length against the slice, rewinds, and dispatches on header.version to fill a
 * per-thread cached instance of the matching message type. Both directions hand back reused
 * objects, so a result may be overwritten by the next call of the same method on the same thread.
 * Any header.version without a case raises an exception.
 */
package app.net.packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base type for every message. Each one is a fixed 9-byte PacketHeader followed by a body whose
 * length is kept in header.timestamp.value. The static pools below hold one instance of each
 * object per thread, so there is no locking, but every object they hand out is reused by the next
 * call on that same thread.
 */
public abstract class Packet {

    /**
     * One output stream per thread, created on the first toBytes call on that thread. Its backing
     * array is what toBytes returns, so callers share it with later calls on the same thread.
     */
    public static ThreadLocal<ExposedByteStream> bufferPool;
    /**
     * Scratch header that fromBytes uses only to read the type code and body length. Message
     * objects that keep a header read their own copy after the stream is rewound.
     */
    public static ThreadLocal<PacketHeader> headerPool;
    /**
     * Per-thread cache of 38 message slots, indexes 0 to 37, each owned by one message type. The
     * index is not the type code; for example type 128 uses slot 36 and type 59 uses slot 28.
     */
    public static ThreadLocal<Packet[]> packetPool;

    static {
        // Each ThreadLocal starts with no value for any thread, so get() returns null on a
        // thread's first use; toBytes and fromBytes check for null and install a fresh object.
        bufferPool = new ThreadLocal<>();
        headerPool = new ThreadLocal<>();
        packetPool = new ThreadLocal<>();
    }

    /**
     * Total encoded size including the 9-byte header. toBytes subtracts 9 to get the body length
     * and fromBytes adds 9 back, so a 13-byte message records 4.
     */
    public abstract int payloadSize();

    /**
     * Must write the whole message, header included; toBytes itself writes nothing to the stream
     * before calling this.
     */
    public abstract void write(LittleEndianOutputStream stream) throws IOException;

    /**
     * Called after toBytes has set header.timestamp.value, so implementations see the body length
     * when they fill the rest of the header.
     */
    public abstract void fillHeader(PacketHeader header);

    /**
     * Supplies the header object that toBytes sets the length on and passes to fillHeader.
     */
    public abstract PacketHeader newHeader();

    /**
     * Reuses the exposed {@link ExposedByteStream}'s byte[] buffer, but might be replaced
     * if needed to host the entirety of the packet data.
     */
    public static byte[] toBytes(Packet packet) {

        PacketHeader header = packet.newHeader();
        // Example: payloadSize() of 14 stores 5 here; a payloadSize() below 9 would store a
        // negative number.
        header.timestamp.value = packet.payloadSize() - 9;
        packet.fillHeader(header);

        // First call on a thread creates the stream and stores it; later calls on that thread
        // reuse the same instance.
        ExposedByteStream byteStream = bufferPool.get();
        if (byteStream == null) {
            byteStream = new ExposedByteStream();
            bufferPool.set(byteStream);
        }

        // reset() sets the write count back to zero but keeps the array, so bytes from an earlier,
        // longer packet stay after the new data in the returned array.
        byteStream.reset();

        // The little-endian wrapper is created per call; only the underlying byte stream is
        // pooled.
        LittleEndianOutputStream outStream = new LittleEndianOutputStream(byteStream);

        try {
            // An IOException here is printed and swallowed, and the method still returns the
            // buffer with whatever was written before the failure.
            packet.write(outStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns the whole backing array, which may be longer than the written data.
        return byteStream.getBuffer();
    }

    /**
     * Parses one message from bytes[offset, offset+length). Returns null when the slice runs past
     * the array, is shorter than the 9-byte header, is shorter than the declared message, or the
     * header read fails. Throws when the array itself ends before the declared message, or when
     * the type code has no case. The returned object is the pooled instance for its type on this
     * thread.
     */
    public static Packet fromBytes(byte[] bytes, int offset, int length)
            throws Exception {

        // This bounds check runs before any pool is touched, so a bad slice leaves the thread's
        // pools unchanged.
        if (offset + length > bytes.length) {
            return null;
        }

        // Slot array is created lazily with exactly 38 entries; every case below indexes within 0
        // to 37.
        Packet[] packetStorage = packetPool.get();
        if (packetStorage == null) {
            packetStorage = new Packet[38];
            packetPool.set(packetStorage);
        }

        PacketHeader header = headerPool.get();
        if (header == null) {
            header = new PacketHeader();
            headerPool.set(header);
        }

        // A slice shorter than the header cannot hold the type code or length, so it is rejected
        // before any read.
        if (length < 9) {
            return null;
        }

        // The stream is limited to the slice, so reads past offset+length hit end of stream and
        // raise IOException rather than reading neighbouring bytes.
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes, offset, length);
        LittleEndianInputStream stream = new LittleEndianInputStream(byteStream);

        // ByteArrayInputStream ignores the read limit, so this marks the current position, which
        // is offset; the later reset() returns there.
        byteStream.mark(0);

        try {
            // Consumes the 9 header bytes and fills header.version, used below as the type
            // selector, and header.timestamp.value, the body length.
            header.read(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Example: a body length of 7 in the header gives payloadSize 16, the full message size.
        int payloadSize = header.timestamp.value + 9;
        // Measured from offset to the end of the whole array, not to the end of the slice.
        // Example: bytes.length 30, offset 10, length 12, payloadSize 16 gives 20 available, so no
        // exception is thrown, but the length check below returns null.
        int availableBytes = bytes.length - offset;

        if (availableBytes < payloadSize) {
            // Reached only when the array ends before the declared message; with bytes.length 20,
            // offset 10 and payloadSize 16 there are 10 available bytes, so this throws.
            throw new Exception(
                    "The available bytes (" + availableBytes + ") are less than" +
                            " the expected Packet size (" + payloadSize + ")"
            );
        }

        // The array has room, but this slice is shorter than the message, so the caller gets null
        // and can retry with more bytes.
        if (length < payloadSize) {
            return null;
        }

        // Rewinds to offset so every case reads the header again into its own object before any
        // body field.
        byteStream.reset();

        // On a read error the pooled packet is still returned.
        switch (header.version) {
            // Types that have their own read() parse header and body themselves from the rewound
            // stream; the result is cached in slot 0 for reuse by later calls on this thread.
            case 1: {
                PacketClientProtocolVersion packet = (PacketClientProtocolVersion) packetStorage[0];
                if (packet == null) {
                    packet = new PacketClientProtocolVersion();
                    packetStorage[0] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Header then one byte; masking with 0xFF makes it unsigned, so byte 0xFE becomes 254
            // instead of -2.
            case 2: {
                PacketServerProtocolAcknowledge packet = (PacketServerProtocolAcknowledge) packetStorage[1];
                if (packet == null) {
                    packet = new PacketServerProtocolAcknowledge();
                    packetStorage[1] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.value = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Slot 2 of the pool is owned by this type; the cast assumes no other type was ever
            // stored there.
            case 11: {
                PacketClientInit packet = (PacketClientInit) packetStorage[2];
                if (packet == null) {
                    packet = new PacketClientInit();
                    packetStorage[2] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Same header-plus-one-unsigned-byte layout as type 2, stored in slot 3.
            case 12: {
                PacketServerInitAcknowledge packet = (PacketServerInitAcknowledge) packetStorage[3];
                if (packet == null) {
                    packet = new PacketServerInitAcknowledge();
                    packetStorage[3] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.value = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 14: {
                PacketServerInit packet = (PacketServerInit) packetStorage[4];
                if (packet == null) {
                    packet = new PacketServerInit();
                    packetStorage[4] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Body parsing for this type is entirely inside its own read(), so this case only
            // selects and caches the instance.
            case 21: {
                PacketSetPixelFormat packet = (PacketSetPixelFormat) packetStorage[5];
                if (packet == null) {
                    packet = new PacketSetPixelFormat();
                    packetStorage[5] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 22: {
                // Header followed by a single unsigned byte stored in result, range 0 to 255.
                PacketPixelFormatAcknowledge packet = (PacketPixelFormatAcknowledge) packetStorage[6];
                if (packet == null) {
                    packet = new PacketPixelFormatAcknowledge();
                    packetStorage[6] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.result = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 23: {
                PacketOverrideCompression packet = (PacketOverrideCompression) packetStorage[7];
                if (packet == null) {
                    packet = new PacketOverrideCompression();
                    packetStorage[7] = packet;
                }
                try {
                    packet.header.read(stream);
                    // Four bytes in little-endian order, so bytes 01 00 00 00 give 1 and FF FF FF
                    // FF give -1, since the value is kept as a signed int.
                    packet.compressionMode = stream.readLittleInt();
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 24: {
                PacketOverrideCompressionAcknowledge packet = (PacketOverrideCompressionAcknowledge) packetStorage[8];
                if (packet == null) {
                    packet = new PacketOverrideCompressionAcknowledge();
                    packetStorage[8] = packet;
                }
                try {
                    packet.header.read(stream);
                    // flag takes the next byte unsigned, so any byte value maps into 0 to 255.
                    packet.flag = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 25: {
                PacketFramebufferUpdateRequest packet = (PacketFramebufferUpdateRequest) packetStorage[9];
                if (packet == null) {
                    packet = new PacketFramebufferUpdateRequest();
                    packetStorage[9] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 26: {
                // Slot 10 holds one instance for this type, so a second message of this type on
                // the same thread overwrites the fields of the first.
                PacketFramebufferUpdate packet = (PacketFramebufferUpdate) packetStorage[10];
                if (packet == null) {
                    packet = new PacketFramebufferUpdate();
                    packetStorage[10] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 27: {
                PacketSetFrameSize packet = (PacketSetFrameSize) packetStorage[11];
                if (packet == null) {
                    packet = new PacketSetFrameSize();
                    packetStorage[11] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 28: {
                PacketFrameSizeAcknowledge packet = (PacketFrameSizeAcknowledge) packetStorage[12];
                if (packet == null) {
                    packet = new PacketFrameSizeAcknowledge();
                    packetStorage[12] = packet;
                }
                try {
                    packet.header.read(stream);
                    // frameSize comes from a single unsigned byte, so it can only be 0 to 255.
                    packet.frameSize = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Case order in the switch does not matter; type 59 maps to slot 28 and type 58 below
            // to slot 27.
            case 59: {
                PacketClientAudio packet = (PacketClientAudio) packetStorage[28];
                if (packet == null) {
                    packet = new PacketClientAudio();
                    packetStorage[28] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 58: {
                PacketServerAudio packet = (PacketServerAudio) packetStorage[27];
                if (packet == null) {
                    packet = new PacketServerAudio();
                    packetStorage[27] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 31: {
                // Type codes jump from 28 to 31, but slot indexes stay consecutive, here slot 13.
                PacketSoftkeyEvent packet = (PacketSoftkeyEvent) packetStorage[13];
                if (packet == null) {
                    packet = new PacketSoftkeyEvent();
                    packetStorage[13] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 33: {
                PacketTouchEvent packet = (PacketTouchEvent) packetStorage[14];
                if (packet == null) {
                    packet = new PacketTouchEvent();
                    packetStorage[14] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 35: {
                PacketClientState packet = (PacketClientState) packetStorage[15];
                if (packet == null) {
                    packet = new PacketClientState();
                    packetStorage[15] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 36: {
                PacketServerState packet = (PacketServerState) packetStorage[16];
                if (packet == null) {
                    packet = new PacketServerState();
                    packetStorage[16] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 37: {
                PacketPositionInformation packet = (PacketPositionInformation) packetStorage[17];
                if (packet == null) {
                    packet = new PacketPositionInformation();
                    packetStorage[17] = packet;
                }
                try {
                    packet.header.read(stream);
                    // info is a nested object on the packet that reads itself directly after the
                    // header; it must already exist on the packet, since this case does not create
                    // it.
                    packet.info.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 39: {
                PacketSetBlockMode packet = (PacketSetBlockMode) packetStorage[18];
                if (packet == null) {
                    packet = new PacketSetBlockMode();
                    packetStorage[18] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.mode = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 40: {
                PacketBlockStatus packet = (PacketBlockStatus) packetStorage[19];
                if (packet == null) {
                    packet = new PacketBlockStatus();
                    packetStorage[19] = packet;
                }
                try {
                    packet.header.read(stream);
                    // status is one unsigned byte; the header's declared length is not compared
                    // with the one byte actually read.
                    packet.status = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 42: {
                PacketBlockHealth packet = (PacketBlockHealth) packetStorage[20];
                if (packet == null) {
                    packet = new PacketBlockHealth();
                    packetStorage[20] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.health = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 50: {
                PacketInitiatePhoneCall packet = (PacketInitiatePhoneCall) packetStorage[21];
                if (packet == null) {
                    packet = new PacketInitiatePhoneCall();
                    packetStorage[21] = packet;
                }
                try {
                    packet.header.read(stream);
                    // caller is read before callee, so the sender must write them in that same
                    // order.
                    packet.caller.read(stream);
                    packet.callee.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 51: {
                PacketPhoneCallStatusResponse packet = (PacketPhoneCallStatusResponse) packetStorage[22];
                if (packet == null) {
                    packet = new PacketPhoneCallStatusResponse();
                    packetStorage[22] = packet;
                }
                try {
                    packet.header.read(stream);
                    packet.status = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 52: {
                PacketNavigateTo packet = (PacketNavigateTo) packetStorage[23];
                if (packet == null) {
                    packet = new PacketNavigateTo();
                    packetStorage[23] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 54: {
                PacketSetVehicleDataFilter packet = (PacketSetVehicleDataFilter) packetStorage[24];
                if (packet == null) {
                    packet = new PacketSetVehicleDataFilter();
                    packetStorage[24] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 55: {
                PacketVehicleData packet = (PacketVehicleData) packetStorage[25];
                if (packet == null) {
                    packet = new PacketVehicleData();
                    packetStorage[25] = packet;
                }
                try {
                    packet.header.read(stream);
                    // Reads timestamp then label after the header, each through its own read() on
                    // the packet's nested objects.
                    packet.timestamp.read(stream);
                    packet.label.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 56: {
                PacketBlacklistUrgentVehicleData packet = (PacketBlacklistUrgentVehicleData) packetStorage[26];
                if (packet == null) {
                    packet = new PacketBlacklistUrgentVehicleData();
                    packetStorage[26] = packet;
                }
                try {
                    packet.header.read(stream);
                    // blacklist is a nested object that reads its own layout from the stream after
                    // the header.
                    packet.blacklist.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            // Slots 36 and 37 hold the two types whose codes are 128 and 129.
            case 128: {
                PacketPing packet = (PacketPing) packetStorage[36];
                if (packet == null) {
                    packet = new PacketPing();
                    packetStorage[36] = packet;
                }
                try {
                    packet.header.read(stream);
                    // payload reads itself after the header, so its length handling lives in its
                    // own read().
                    packet.payload.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 67: {
                // Slots 34 and 35 hold types 67 and 68.
                PacketClientCustomData packet = (PacketClientCustomData) packetStorage[34];
                if (packet == null) {
                    packet = new PacketClientCustomData();
                    packetStorage[34] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 68: {
                PacketServerCustomData packet = (PacketServerCustomData) packetStorage[35];
                if (packet == null) {
                    packet = new PacketServerCustomData();
                    packetStorage[35] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 129: {
                PacketPingAcknowledge packet = (PacketPingAcknowledge) packetStorage[37];
                if (packet == null) {
                    packet = new PacketPingAcknowledge();
                    packetStorage[37] = packet;
                }
                try {
                    packet.header.read(stream);
                    // Same layout as type 128: header, then a nested payload object, stored in
                    // slot 37.
                    packet.payload.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 61: {
                // Types 61 to 65 use slots 29 to 33 in order.
                PacketClientVoiceSupportInfo packet = (PacketClientVoiceSupportInfo) packetStorage[29];
                if (packet == null) {
                    packet = new PacketClientVoiceSupportInfo();
                    packetStorage[29] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 62: {
                PacketServerVoiceSessionRequest packet = (PacketServerVoiceSessionRequest) packetStorage[30];
                if (packet == null) {
                    packet = new PacketServerVoiceSessionRequest();
                    packetStorage[30] = packet;
                }
                try {
                    packet.header.read(stream);
                    // Header followed by one unsigned byte, read the same way as types 2 and 12.
                    packet.value = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 63: {
                PacketClientVoiceSessionStatus packet = (PacketClientVoiceSessionStatus) packetStorage[31];
                if (packet == null) {
                    packet = new PacketClientVoiceSessionStatus();
                    packetStorage[31] = packet;
                }
                try {
                    packet.read(stream);
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 64: {
                PacketRequestAudioType packet = (PacketRequestAudioType) packetStorage[32];
                if (packet == null) {
                    packet = new PacketRequestAudioType();
                    packetStorage[32] = packet;
                }
                try {
                    packet.header.read(stream);
                    // Only the header is read for this type; any body bytes declared in the header
                    // are left unread in the stream.
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            case 65: {
                PacketAudioTypeResponse packet = (PacketAudioTypeResponse) packetStorage[33];
                if (packet == null) {
                    packet = new PacketAudioTypeResponse();
                    packetStorage[33] = packet;
                }
                try {
                    packet.header.read(stream);
                    // audioType is one byte widened without sign, so it ranges from 0 to 255.
                    packet.audioType = stream.readByte() & 0xFF;
                    return packet;
                } catch (IOException e) {
                    e.printStackTrace();
                    return packet;
                }
            }
            default: {
                // Reached for any header.version without a case, even after the length checks
                // passed; the message includes that value, and the pooled objects for other types
                // are left as they were.
                throw new Exception("Found unknown packet of type " + header.version);
            }
        }
    }

    /**
     * ByteArrayOutputStream subclass whose only addition is access to its protected backing array,
     * letting toBytes return it without copying.
     */
    public static final class ExposedByteStream
            extends ByteArrayOutputStream {

        /**
         * Returns the live internal array, not a copy. It is synchronized like the parent's write
         * methods, so it reads a consistent reference. When a write needs more room the parent
         * replaces the array, so an array obtained before that write no longer reflects later
         * data.
         */
        public final synchronized byte[] getBuffer() {
            return buf;
        }
    }
}
