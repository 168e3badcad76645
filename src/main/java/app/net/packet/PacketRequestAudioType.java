/*
 * Carries only a header with an empty body, so the version code set in the constructor is all that
 * distinguishes it from other header-only packets.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketRequestAudioType extends Packet {
  public PacketHeader header;

  public PacketRequestAudioType() {
    header = new PacketHeader();
    header.version = 0x40;
  }

  @Override
  public int payloadSize() {
    // 9 is the header alone, since the body is empty.
    return 9;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketRequestAudioType)) {
      return false;
    }
    boolean result = true;
    PacketRequestAudioType typedObj = (PacketRequestAudioType) obj;
    // Starting from true, &= leaves the result equal to the header comparison alone.
    result &= header.equals(typedObj.header);
    return result;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();

    // The hash is the header's hash alone, which matches equals comparing only the header.
    return hash_header;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketRequestAudioType( ");
    result.append(header.toString());
    result.append(" )");
    return result.toString();
  }
}
