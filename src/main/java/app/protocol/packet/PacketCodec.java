/*
 * Turns protocol packets into bytes and back, reusing per-thread objects so that repeated calls
 * allocate little. encode asks a packet for a fresh header, stores the payload size in it, and
 * then has the packet write itself into a thread-local buffer. decode checks the byte range and
 * reads the 9-byte header to learn the message type and payload size. It then rewinds to the start
 * of the header and fills a per-thread cached packet instance for that type, either through the
 * packet's own read or field by field. Both the cached packets and the output buffer are
 * overwritten by the next call of the same kind on the same thread.
 */
package app.protocol.packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base type for every packet the codec handles; encode drives a subclass through createHeader,
 * getLength, fillHeader and write in that order.
 */
abstract public class PacketCodec {

  /**
   * One reusable output buffer per thread; encode creates it on first use and returns its backing
   * array.
   */
  public static ThreadLocal<ExposedBuffer> outputBuffers;
  /**
   * One reusable header per thread, overwritten by each decode call before the message type is
   * read.
   */
  public static ThreadLocal<PacketHeader> headerCache;
  /**
   * Per-thread array holding one cached instance per known message type, indexed by the slot each
   * switch case uses, so decode returns the same object for the same type on a thread.
   */
  public static ThreadLocal<PacketCodec[]> packetPool;

  static {
    // Each ThreadLocal starts empty for every thread, so encode and decode check for null and
    // create their objects lazily.
    outputBuffers = new ThreadLocal<ExposedBuffer>();
    headerCache = new ThreadLocal<PacketHeader>();
    packetPool = new ThreadLocal<PacketCodec[]>();
  }

  /**
   * Returns the thread's reusable buffer array, not a fresh copy: the next encode on the same
   * thread rewrites it, so callers must use or copy the bytes first, and they must take the length
   * from getLength() because the array is sized to the buffer's capacity.
   */
  public static byte[] encode(PacketCodec packet) {
    PacketHeader header = packet.createHeader();
    // The header's sequence field carries the payload size, which is the total length minus the 9
    // header bytes; for example, getLength() of 25 stores 16, and decode later reads it back as 9
    // + 16 = 25.
    header.sequence.value = packet.getLength() - 9;
    // fillHeader runs after the payload size is stored, so the subclass sees a header that already
    // has its size and can set its remaining fields.
    packet.fillHeader(header);
    ExposedBuffer buffer = outputBuffers.get();
    if (buffer == null) {
      buffer = new ExposedBuffer();
      outputBuffers.set(buffer);
    }
    // reset only sets the count back to zero and keeps the array, so bytes from an earlier, longer
    // encode stay in the array past the new end.
    buffer.reset();
    ProtocolOutput output = new ProtocolOutput(buffer);
    try {
      // An IOException here is only printed, and the method still returns the buffer holding
      // whatever was written before the failure.
      packet.write(output);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buffer.getBuffer();
  }

  /**
   * This returns null when the range lies outside data, when fewer than 9 bytes are given, when
   * the header cannot be read, or when the declared packet does not fit in the range. An unknown
   * message type throws instead, and so does a packet body that fails to read.
   */
  public static PacketCodec decode(byte[] data, int offset, int length) throws Exception {
    // Rejects a range that runs past the end of data, for example offset 10 with length 20 on a
    // 25-byte array, before any cached object is touched.
    if (offset + length > data.length) return null;
    PacketCodec[] cache = packetPool.get();
    if (cache == null) {
      // 53 slots, one for each case in the switch below, from slot 0 for type 1 up to slot 52 for
      // type 168.
      cache = new PacketCodec[53];
      packetPool.set(cache);
    }
    PacketHeader header = headerCache.get();
    if (header == null) {
      header = new PacketHeader();
      headerCache.set(header);
    }
    // Anything shorter than the 9-byte header cannot even be parsed for its type, so it yields
    // null.
    if (length < 9) return null;
    // The stream is bounded to the given range, so reads cannot run past offset + length.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(data, offset, length);
    ProtocolInput input = new ProtocolInput(inputStream);
    // ByteArrayInputStream ignores the read-ahead limit and simply remembers the current position,
    // the start of the header, so the reset below can return there.
    inputStream.mark(0);
    try {
      // Reading the header fills the shared per-thread header with the message type and payload
      // size used by the checks and the switch.
      header.read(input);
    } catch (IOException e1) {
      e1.printStackTrace();
      return null;
    }
    // full packet size: 9 header bytes plus the payload length from the header
    int totalLength = 9 + header.sequence.value;
    // Both checks make sure the whole declared packet lies inside the given range; for example, a
    // header declaring a 16-byte payload needs 25 bytes, so a range of 20 returns null.
    if (data.length - offset < totalLength) return null;
    if (length < totalLength) return null;
    // Rewinds to the start of the header because every packet reader below reads the header again,
    // through its own read or its header field, before the body.
    inputStream.reset();
    PacketCodec packet;
    IOException error;
    // Each case takes or lazily creates the cached instance in its fixed slot, fills it from the
    // stream and returns it; on a read failure, the catch stores the exception and breaks out of
    // the switch to the throw after it.
    switch(header.messageType) {
      case 1:
        packet = cache[0];
        if (packet == null) {
          packet = new PacketClientProtocolVersion();
          cache[0] = packet;
        }
        // Types whose class has its own read method parse the header and body there; other cases
        // read the header and then each body field directly.
        try {
          ((PacketClientProtocolVersion) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 2:
        packet = cache[1];
        if (packet == null) {
          packet = new PacketServerProtocolAcknowledge();
          cache[1] = packet;
        }
        // The body of this message is a single byte, masked with 0xFF so it is stored as an
        // unsigned value from 0 to 255.
        try {
          ((PacketServerProtocolAcknowledge) packet).header.read(input);
          ((PacketServerProtocolAcknowledge) packet).state =
            (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 11:
        packet = cache[2];
        if (packet == null) {
          packet = new PacketClientInit();
          cache[2] = packet;
        }
        try {
          ((PacketClientInit) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 12:
        packet = cache[3];
        if (packet == null) {
          packet = new PacketServerInitAcknowledge();
          cache[3] = packet;
        }
        try {
          ((PacketServerInitAcknowledge) packet).header.read(input);
          ((PacketServerInitAcknowledge) packet).state = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 14:
        packet = cache[4];
        if (packet == null) {
          packet = new PacketServerInit();
          cache[4] = packet;
        }
        try {
          ((PacketServerInit) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 15:
        packet = cache[5];
        if (packet == null) {
          packet = new Packet15();
          cache[5] = packet;
        }
        try {
          ((Packet15) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 17:
        packet = cache[6];
        if (packet == null) {
          packet = new PacketClientInitDone();
          cache[6] = packet;
        }
        try {
          ((PacketClientInitDone) packet).header.read(input);
          ((PacketClientInitDone) packet).state = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 18:
        packet = cache[7];
        if (packet == null) {
          packet = new PacketServerInitDone();
          cache[7] = packet;
        }
        try {
          ((PacketServerInitDone) packet).header.read(input);
          ((PacketServerInitDone) packet).state = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 21:
        packet = cache[8];
        if (packet == null) {
          packet = new SetPixelFormatPacket();
          cache[8] = packet;
        }
        try {
          ((SetPixelFormatPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 22:
        packet = cache[9];
        if (packet == null) {
          packet = new PacketPixelFormatAcknowledge();
          cache[9] = packet;
        }
        try {
          ((PacketPixelFormatAcknowledge) packet).header.read(input);
          ((PacketPixelFormatAcknowledge) packet).ackFormat =
            (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 23:
        packet = cache[10];
        if (packet == null) {
          packet = new PacketOverrideCompression();
          cache[10] = packet;
        }
        try {
          ((PacketOverrideCompression) packet).header.read(input);
          ((PacketOverrideCompression) packet).compressionLevel = input.readLittleEndianInt();
        } catch (IOException e) { error = e; break; }
        return packet;
      case 24:
        packet = cache[11];
        if (packet == null) {
          packet = new PacketOverrideCompressionAcknowledge();
          cache[11] = packet;
        }
        try {
          ((PacketOverrideCompressionAcknowledge) packet).header.read(input);
          ((PacketOverrideCompressionAcknowledge)
            packet).ackCompression = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 25:
        packet = cache[12];
        if (packet == null) {
          packet = new PacketFramebufferUpdateRequest();
          cache[12] = packet;
        }
        try {
          ((PacketFramebufferUpdateRequest) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 26:
        packet = cache[13];
        if (packet == null) {
          packet = new PacketFramebufferUpdate();
          cache[13] = packet;
        }
        try {
          ((PacketFramebufferUpdate) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 27:
        packet = cache[14];
        if (packet == null) {
          packet = new SetFrameSizePacket();
          cache[14] = packet;
        }
        try {
          ((SetFrameSizePacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 28:
        packet = cache[15];
        if (packet == null) {
          packet = new PacketFrameSizeAcknowledge();
          cache[15] = packet;
        }
        try {
          ((PacketFrameSizeAcknowledge) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 33:
        packet = cache[16];
        if (packet == null) {
          packet = new TouchEventPacket();
          cache[16] = packet;
        }
        try {
          ((TouchEventPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      // Case labels are not in numeric order here, but each type still maps to its own distinct
      // cache slot.
      case 31:
        packet = cache[17];
        if (packet == null) {
          packet = new SoftkeyEventPacket();
          cache[17] = packet;
        }
        try {
          ((SoftkeyEventPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 35:
        packet = cache[18];
        if (packet == null) {
          packet = new PacketClientState();
          cache[18] = packet;
        }
        try {
          ((PacketClientState) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 36:
        packet = cache[19];
        if (packet == null) {
          packet = new ServerStatePacket();
          cache[19] = packet;
        }
        try {
          ((ServerStatePacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 37:
        packet = cache[20];
        if (packet == null) {
          packet = new PacketPositionInformation();
          cache[20] = packet;
        }
        try {
          ((PacketPositionInformation) packet).header.read(input);
          ((PacketPositionInformation) packet).position.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 50:
        packet = cache[21];
        if (packet == null) {
          packet = new PacketInitiatePhoneCall();
          cache[21] = packet;
        }
        try {
          ((PacketInitiatePhoneCall) packet).header.read(input);
          ((PacketInitiatePhoneCall) packet).startInfo.read(input);
          ((PacketInitiatePhoneCall) packet).endInfo.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 51:
        packet = cache[22];
        if (packet == null) {
          packet = new PacketPhoneCallStatusResponse();
          cache[22] = packet;
        }
        try {
          ((PacketPhoneCallStatusResponse) packet).header.read(input);
          ((PacketPhoneCallStatusResponse) packet).status = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 52:
        packet = cache[23];
        if (packet == null) {
          packet = new PacketNavigateTo();
          cache[23] = packet;
        }
        try {
          ((PacketNavigateTo) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 54:
        packet = cache[24];
        if (packet == null) {
          packet = new SetVehicleDataFilterPacket();
          cache[24] = packet;
        }
        try {
          ((SetVehicleDataFilterPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 55:
        packet = cache[25];
        if (packet == null) {
          packet = new VehicleDataPacket();
          cache[25] = packet;
        }
        try {
          ((VehicleDataPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 56:
        packet = cache[26];
        if (packet == null) {
          packet = new PacketBlacklistUrgentVehicleData();
          cache[26] = packet;
        }
        try {
          ((PacketBlacklistUrgentVehicleData) packet).header.read(input);
          ((PacketBlacklistUrgentVehicleData) packet).vehicleId.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 58:
        packet = cache[27];
        if (packet == null) {
          packet = new PacketServerAudio();
          cache[27] = packet;
        }
        try {
          ((PacketServerAudio) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 59:
        packet = cache[28];
        if (packet == null) {
          packet = new PacketClientAudio();
          cache[28] = packet;
        }
        try {
          ((PacketClientAudio) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 61:
        packet = cache[29];
        if (packet == null) {
          packet = new PacketClientVoiceSupportInfo();
          cache[29] = packet;
        }
        try {
          ((PacketClientVoiceSupportInfo) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 62:
        packet = cache[30];
        if (packet == null) {
          packet = new VoiceSessionRequestPacket();
          cache[30] = packet;
        }
        try {
          ((VoiceSessionRequestPacket) packet).header.read(input);
          ((VoiceSessionRequestPacket) packet).requestFlag = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 63:
        packet = cache[31];
        if (packet == null) {
          packet = new PacketClientVoiceSessionStatus();
          cache[31] = packet;
        }
        try {
          ((PacketClientVoiceSessionStatus) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 64:
        packet = cache[32];
        if (packet == null) {
          packet = new PacketRequestAudioType();
          cache[32] = packet;
        }
        try {
          ((PacketRequestAudioType) packet).header.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 65:
        packet = cache[33];
        if (packet == null) {
          packet = new PacketAudioTypeResponse();
          cache[33] = packet;
        }
        try {
          ((PacketAudioTypeResponse) packet).header.read(input);
          ((PacketAudioTypeResponse) packet).audioType = (input.readByte() & 0xFF);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 67:
        packet = cache[34];
        if (packet == null) {
          packet = new CustomDataPacket();
          cache[34] = packet;
        }
        try {
          ((CustomDataPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 68:
        packet = cache[35];
        if (packet == null) {
          packet = new PacketServerCustomData();
          cache[35] = packet;
        }
        try {
          ((PacketServerCustomData) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 69:
        packet = cache[36];
        if (packet == null) {
          packet = new PacketClientSettings();
          cache[36] = packet;
        }
        try {
          ((PacketClientSettings) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 70:
        packet = cache[37];
        if (packet == null) {
          packet = new PacketServerAppInfo();
          cache[37] = packet;
        }
        try {
          ((PacketServerAppInfo) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 71:
        packet = cache[38];
        if (packet == null) {
          packet = new PacketClientRequestAppIcon();
          cache[38] = packet;
        }
        try {
          ((PacketClientRequestAppIcon) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 72:
        packet = cache[39];
        if (packet == null) {
          packet = new PacketServerAppIcon();
          cache[39] = packet;
        }
        try {
          ((PacketServerAppIcon) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 73:
        packet = cache[40];
        if (packet == null) {
          packet = new PacketClientStartApp();
          cache[40] = packet;
        }
        try {
          ((PacketClientStartApp) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 74:
        packet = cache[41];
        if (packet == null) {
          packet = new PacketServerAppStarted();
          cache[41] = packet;
        }
        try {
          ((PacketServerAppStarted) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      // Types 128 and above are matched as plain int values of the header's message type.
      case 128:
        packet = cache[42];
        if (packet == null) {
          packet = new PacketPing();
          cache[42] = packet;
        }
        try {
          ((PacketPing)packet).header.read(input);
          ((PacketPing)packet).pingId.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 129:
        packet = cache[43];
        if (packet == null) {
          packet = new PacketPingAcknowledge();
          cache[43] = packet;
        }
        try {
          ((PacketPingAcknowledge)packet).header.read(input);
          ((PacketPingAcknowledge)packet).pingAckId.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 159:
        packet = cache[44];
        if (packet == null) {
          packet = new StreamControlPacket();
          cache[44] = packet;
        }
        try {
          ((StreamControlPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 160:
        packet = cache[45];
        if (packet == null) {
          packet = new VideoDataPacket();
          cache[45] = packet;
        }
        try {
          ((VideoDataPacket) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 161:
        packet = cache[46];
        if (packet == null) {
          packet = new PacketOEMData();
          cache[46] = packet;
        }
        try {
          ((PacketOEMData) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 162:
        packet = cache[47];
        if (packet == null) {
          packet = new PacketRequest();
          cache[47] = packet;
        }
        try {
          ((PacketRequest) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 163:
        packet = cache[48];
        if (packet == null) {
          packet = new PacketResponse();
          cache[48] = packet;
        }
        try {
          ((PacketResponse) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 164:
        packet = cache[49];
        if (packet == null) {
          packet = new PacketScreenRequest();
          cache[49] = packet;
        }
        // Fields are read in stream order: header, then payload, then options; changing this order
        // would misalign every field after the first.
        try {
          ((PacketScreenRequest) packet).header.read(input);
          ((PacketScreenRequest) packet).payload.read(input);
          ((PacketScreenRequest) packet).options.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 165:
        packet = cache[50];
        if (packet == null) {
          packet = new PacketScreenResponse();
          cache[50] = packet;
        }
        try {
          ((PacketScreenResponse) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 167:
        packet = cache[51];
        if (packet == null) {
          packet = new PacketBinaryVehicleData();
          cache[51] = packet;
        }
        try {
          ((PacketBinaryVehicleData) packet).read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      case 168:
        packet = cache[52];
        if (packet == null) {
          packet = new PacketScreenRelease();
          cache[52] = packet;
        }
        try {
          ((PacketScreenRelease) packet).header.read(input);
          ((PacketScreenRelease) packet).payload.read(input);
        } catch (IOException e) { error = e; break; }
        return packet;
      // An unrecognised message type is thrown rather than returned as null, so callers can tell
      // it apart from a short or incomplete range.
      default:
        throw new Exception("Found unknown packet of type " + header.messageType);
    }
    // Only a read failure inside a case reaches here; error is always assigned at this point,
    // because the break out of the switch happens only in a catch that sets it first.
    error.printStackTrace();
    // After a read failure, the packet holds whatever fields were read before the error plus stale
    // values left from its previous use, so the error is thrown and the packet is not returned.
    throw error;
  }

  /**
   * Called first by encode; the header it returns receives the payload size and is then passed to
   * fillHeader.
   */
  abstract public PacketHeader createHeader();

  /**
   * Gives the subclass the header after encode has stored the payload size in it.
   */
  abstract public void fillHeader(PacketHeader header);

  /**
   * Total encoded size including the 9 header bytes; encode subtracts 9 to get the payload size it
   * stores in the header.
   */
  abstract public int getLength();

  /**
   * Writes the full packet, header included, into the stream that wraps the thread's reusable
   * buffer.
   */
  abstract public void write(ProtocolOutput output) throws IOException;

  /**
   * Subclass of ByteArrayOutputStream that hands out its protected backing array, so encode can
   * return the bytes without the copy that toByteArray makes.
   */
  public static final class ExposedBuffer extends ByteArrayOutputStream
  {
    /**
     * Synchronized like the base class's own methods, so it holds the same lock as write and
     * reset; the returned array is live and changes with later writes.
     */
    public final synchronized byte[] getBuffer()
    {
        return this.buf;
    }
  }
}
