/*
 * Builds and parses a header, a string, a mode byte, a softkey list, a 32-bit count and a trailing
 * string. The two strings and the list vary in length, so payloadSize asks each for its current
 * size and gives a new answer after any of them changes. read and write process the fields in the
 * same order, and a change to one must be mirrored in the other.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketServerInit extends Packet {
  public PacketHeader header;
  public StringValue info;
  /* <COMPONENT VALUE="0"><TYPE>UINT8</TYPE></COMPONENT>         */
  public int mode ;
  public SoftkeyList list;
  /* <COMPONENT VALUE="0"><TYPE>UINT32</TYPE></COMPONENT>         */
  public int count ;
  public StringValue tail;

  public PacketServerInit() {
    header = new PacketHeader();
    info = new StringValue();
    mode = 0;
    list = new SoftkeyList();
    count = 0;
    tail = new StringValue();
    header.version = 0x0e;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    // A fixed 9 bytes for the header; the variable parts are added from their current contents.
    val += 9; // header
    val += info.getLength();
    // One byte for mode.
    val += 1;
    val += list.getLength();
    // Four bytes for count, matching writeLittleInt.
    val += 4;
    val += tail.getLength();
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    info.write(stream);
    // Only the low 8 bits of mode are written; read masks them back to 0..255.
    stream.writeByte((byte) mode);
    list.write(stream);
    // count goes out as a full little-endian int, unlike the one-byte mode.
    stream.writeLittleInt(count);
    tail.write(stream);
  }

  public void read(LittleEndianInputStream stream) throws IOException {
    header.read(stream);
    info.read(stream);
    mode = (int) stream.readByte() & 0xFF;
    list.read(stream);
    // count is not masked on read, unlike mode, so all 32 bits are kept.
    count = stream.readLittleInt();
    tail.read(stream);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketServerInit)) {
      return false;
    }
    boolean result = true;
    PacketServerInit typedObj = (PacketServerInit) obj;
    result = result && header.equals(typedObj.header);
    result = result && info.equals(typedObj.info);
    result = result && mode == typedObj.mode;
    result = result && list.equals(typedObj.list);
    result = result && count == typedObj.count;
    result = result && tail.equals(typedObj.tail);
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
    int hash_mode = Integer.valueOf(mode).hashCode();
    int hash_list = list.hashCode();
    int hash_count = Integer.valueOf(count).hashCode();
    int hash_tail = tail.hashCode();

    return hash_header ^ hash_info ^ hash_mode ^ hash_list ^ hash_count ^ hash_tail;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketServerInit( ");
    result.append(header.toString());
    result.append(info.toString());
    result.append("ENUM[ ").append(mode).append(" ]");
    result.append(list.toString());
    // count is printed inside the same ENUM brackets used for the one-byte fields.
    result.append("ENUM[ ").append(count).append(" ]");
    result.append(tail.toString());
    result.append(" )");
    return result.toString();
  }
}
