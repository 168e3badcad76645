/*
 * Sends a header followed by one mode byte; there is no read method. Mode starts at 1, not 0.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketSetBlockMode extends Packet {
  public PacketHeader header;
  public int mode;

  public PacketSetBlockMode() {
    header = new PacketHeader();
    // A packet written without setting mode carries 1.
    mode = 1;

    header.version = 0x27;
  }

  @Override
  public int payloadSize() {
    // 10 is the 9-byte header plus the one mode byte.
    return 10;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // Only the low 8 bits of mode are written, so 257 would go out as 1.
    stream.writeByte((byte) mode);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketSetBlockMode)) {
      return false;
    }
    boolean result = true;
    PacketSetBlockMode typedObj = (PacketSetBlockMode) obj;
    result = result && header.equals(typedObj.header);
    result = result && mode == typedObj.mode;
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_mode = Integer.valueOf(mode).hashCode();

    // The XOR matches equals, which compares only header and mode.
    return hash_header ^ hash_mode;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketSetBlockMode( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(mode).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
