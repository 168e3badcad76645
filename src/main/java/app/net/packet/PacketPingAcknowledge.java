/*
 * Same layout as PacketPing, a header and then a UInt32 payload, told apart only by the version
 * code the constructor writes into the header. Because equals tests instanceof against its own
 * class, a ping and an acknowledge never compare equal, even when their fields match.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketPingAcknowledge extends Packet {
  public PacketHeader header;
  public UInt32 payload;

  public PacketPingAcknowledge() {
    header = new PacketHeader();
    payload = new UInt32();
    header.version = 0x81;
  }

  @Override
  public int payloadSize() {
    // 13 is the 9-byte header plus the 4 bytes the UInt32 payload is taken to write.
    return 13;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    payload.write(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    // Replaces the header outright, including the version code set in the constructor.
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketPingAcknowledge)) {
      return false;
    }
    boolean result = true;
    PacketPingAcknowledge typedObj = (PacketPingAcknowledge) obj;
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

    return hash_header ^ hash_payload;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketPingAcknowledge( ");
    result.append(header.toString());
    result.append(payload.toString());
    result.append(" )");
    return result.toString();
  }
}
