/*
 * Builds and parses a header, a level byte and a UInt8 state. The level is a plain int that is
 * truncated on write and masked on read. The state is a UInt8 object that writes and reads itself.
 * Both methods handle the fields in the same order.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketServerState extends Packet {
  public PacketHeader header;
  /* <COMPONENT VALUE="1"><TYPE>UINT8</TYPE></COMPONENT>         */
  public int level ;
  public UInt8 state;

  public PacketServerState() {
    header = new PacketHeader();
    level = 1;
    state = new UInt8();
    header.version = 0x24;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    val += 9; // header
    // 2 covers the level byte and the UInt8 state, counting the state as one byte.
    val += 2;
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    // Only the low 8 bits of level are written, so it must stay within 0..255.
    stream.writeByte((byte) level);
    state.write(stream);
  }

  public void read(LittleEndianInputStream stream) throws IOException {
    header.read(stream);
    // Masking gives 0..255, so 0xFF reads back as 255.
    level = (int) stream.readByte() & 0xFF;
    state.read(stream);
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
    if (!(obj instanceof PacketServerState)) {
      return false;
    }
    boolean result = true;
    PacketServerState typedObj = (PacketServerState) obj;
    result = result && header.equals(typedObj.header);
    result = result && level == typedObj.level;
    result = result && state.equals(typedObj.state);
    return result;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_level = Integer.valueOf(level).hashCode();
    int hash_state = state.hashCode();

    // The XOR combines the same three fields that equals compares.
    return hash_header ^ hash_level ^ hash_state;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketServerState( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(level).append(" ]");
    result.append(state.toString());
    result.append(" )");
    return result.toString();
  }
}
