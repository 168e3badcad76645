/*
 * Sends a header followed by one status byte; the class has write but no read. The status starts
 * at 1, not 0.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketPhoneCallStatusResponse extends Packet {
  public PacketHeader header;
  public int status;

  public PacketPhoneCallStatusResponse() {
    header = new PacketHeader();
    // A packet written without setting status carries 1.
    status = 1;

    header.version = 0x33;
  }

  @Override
  public int payloadSize() {
    // 10 is the 9-byte header plus the one status byte.
    return 10;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // Only the low 8 bits of status are written, so it must stay in 0..255 to arrive intact.
    stream.writeByte((byte) status);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketPhoneCallStatusResponse)) {
      return false;
    }
    boolean result = true;
    PacketPhoneCallStatusResponse typedObj = (PacketPhoneCallStatusResponse) obj;
    result = result && header.equals(typedObj.header);
    result = result && status == typedObj.status;
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_status = Integer.valueOf(status).hashCode();

    // The XOR matches equals, which also uses only header and status.
    return hash_header ^ hash_status;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketPhoneCallStatusResponse( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(status).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
