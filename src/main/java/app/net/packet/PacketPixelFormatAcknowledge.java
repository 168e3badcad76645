/*
 * Sends a header followed by one result byte; there is no read method. The field name result
 * forces the locals in equals and toString to be named differently.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketPixelFormatAcknowledge extends Packet {
  public PacketHeader header;
  public int result;

  public PacketPixelFormatAcknowledge() {
    header = new PacketHeader();
    result = 0;

    header.version = 0x16;
  }

  @Override
  public int payloadSize() {
    // 10 is the 9-byte header plus the one result byte.
    return 10;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // Only the low 8 bits of result are written, so it must stay within 0..255.
    stream.writeByte((byte) result);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketPixelFormatAcknowledge)) {
      return false;
    }
    // A local named result would hide the field result that is compared below, so the local is
    // named result1.
    boolean result1 = true;
    PacketPixelFormatAcknowledge typedObj = (PacketPixelFormatAcknowledge) obj;
    result1 = result1 && header.equals(typedObj.header);
    result1 = result1 && result == typedObj.result;
    return result1;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_result = Integer.valueOf(result).hashCode();

    return hash_header ^ hash_result;
  }

  @Override
  public String toString() {
    // Named result1 for the same reason, so the append below reads the field.
    StringBuilder result1 = new StringBuilder("PacketPixelFormatAcknowledge( ");
    result1.append(header.toString());
    result1.append("ENUM[ ").append(result).append(" ]");
    result1.append(" )");
    return result1.toString();
  }
}
