/*
 * Sends a header followed by one value byte; there is no read method. Equality, hashing and text
 * output cover both fields.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketServerVoiceSessionRequest extends Packet {
  public PacketHeader header;
  public int value;

  public PacketServerVoiceSessionRequest() {
    header = new PacketHeader();
    value = 0;

    header.version = 0x3e;
  }

  @Override
  public int payloadSize() {
    // 10 is the 9-byte header plus the one value byte.
    return 10;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // The cast keeps only the low 8 bits, so value must be within 0..255 to go out unchanged.
    stream.writeByte((byte) value);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketServerVoiceSessionRequest)) {
      return false;
    }
    boolean result = true;
    PacketServerVoiceSessionRequest typedObj = (PacketServerVoiceSessionRequest) obj;
    result = result && header.equals(typedObj.header);
    result = result && value == typedObj.value;
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    // Hands back the live header instead of a new one, so changes through it affect this packet.
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_value = Integer.valueOf(value).hashCode();

    return hash_header ^ hash_value;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketServerVoiceSessionRequest( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(value).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
