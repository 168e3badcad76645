/*
 * Sends a header followed by a variable-length string; there is no read method. The size reported
 * by payloadSize changes with the string.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketPositionInformation extends Packet {
  public PacketHeader header;
  public StringValue info;

  public PacketPositionInformation() {
    header = new PacketHeader();
    info = new StringValue();
    header.version = 0x25;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    val += 9; // header
    // Uses whatever length the StringValue reports right now, so call payloadSize after info is
    // set; an earlier call gives a stale size.
    val += info.getLength();
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // The string follows the header, in the same order payloadSize counts them.
    info.write(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketPositionInformation)) {
      return false;
    }
    boolean result = true;
    PacketPositionInformation typedObj = (PacketPositionInformation) obj;
    result = result && header.equals(typedObj.header);
    result = result && info.equals(typedObj.info);
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_info = info.hashCode();

    // The XOR matches equals, which compares exactly these two fields.
    return hash_header ^ hash_info;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketPositionInformation( ");
    result.append(header.toString());
    result.append(info.toString());
    result.append(" )");
    return result.toString();
  }
}
