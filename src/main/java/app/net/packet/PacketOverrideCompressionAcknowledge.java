/*
 * Sends a header followed by a single flag byte; there is no read method. payloadSize, write,
 * equals, hashCode and toString all cover the same two fields.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketOverrideCompressionAcknowledge extends Packet {
  public PacketHeader header;
  public int flag;

  public PacketOverrideCompressionAcknowledge() {
    header = new PacketHeader();
    flag = 0;

    header.version = 0x18;
  }

  @Override
  public int payloadSize() {
    // 10 is the 9-byte header plus the one flag byte.
    return 10;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // The cast keeps only the low 8 bits, so flag is sent unchanged only within 0..255; a flag of
    // 256 goes out as 0.
    stream.writeByte((byte) flag);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketOverrideCompressionAcknowledge)) {
      return false;
    }
    boolean result = true;
    PacketOverrideCompressionAcknowledge typedObj = (PacketOverrideCompressionAcknowledge) obj;
    result = result && header.equals(typedObj.header);
    result = result && flag == typedObj.flag;
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    // Hands back the live header, so a change made through it changes this packet.
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_flag = Integer.valueOf(flag).hashCode();

    return hash_header ^ hash_flag;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketOverrideCompressionAcknowledge( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(flag).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
