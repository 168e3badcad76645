/*
 * Sends a header followed by a UInt32 payload; there is no read method. Equality, hashing and text
 * output cover both fields.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketPing extends Packet {
  public PacketHeader header;
  public UInt32 payload;

  public PacketPing() {
    header = new PacketHeader();
    payload = new UInt32();
    header.version = 0x80;
  }

  @Override
  public int payloadSize() {
    // 13 assumes the UInt32 payload writes 4 bytes after the 9-byte header, so this must change if
    // that encoding changes.
    return 13;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // The payload follows the header, in the same order payloadSize counts them.
    payload.write(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketPing)) {
      return false;
    }
    boolean result = true;
    PacketPing typedObj = (PacketPing) obj;
    result = result && header.equals(typedObj.header);
    result = result && payload.equals(typedObj.payload);
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_payload = payload.hashCode();

    // Equal packets hash alike as long as header and UInt32 hash consistently with their own
    // equals.
    return hash_header ^ hash_payload;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketPing( ");
    result.append(header.toString());
    result.append(payload.toString());
    result.append(" )");
    return result.toString();
  }
}
