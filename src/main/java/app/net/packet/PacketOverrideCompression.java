/*
 * Sends a header followed by a 32-bit compression mode. The class has write but no read, and its
 * fixed size is hard-coded in payloadSize.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketOverrideCompression extends Packet {
  public PacketHeader header;
  public int compressionMode;

  public PacketOverrideCompression() {
    header = new PacketHeader();
    compressionMode = 0;

    header.version = 0x17;
  }

  @Override
  public int payloadSize() {
    // 13 is the 9-byte header plus the 4-byte int that write emits; change both together.
    return 13;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // The int goes out low byte first, so a mode of 1 is sent as 01 00 00 00.
    stream.writeLittleInt(compressionMode);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    // Keeps the caller's header object as it is, version included, rather than copying its fields
    // into the existing header.
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketOverrideCompression)) {
      return false;
    }
    boolean result = true;
    PacketOverrideCompression typedObj = (PacketOverrideCompression) obj;
    result = result && header.equals(typedObj.header);
    result = result && compressionMode == typedObj.compressionMode;
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_compressionMode = Integer.valueOf(compressionMode).hashCode();

    return hash_header ^ hash_compressionMode;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketOverrideCompression( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(compressionMode).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
