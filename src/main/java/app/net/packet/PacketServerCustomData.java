/*
 * Builds and parses a header, an index byte, a UInt16 tag, a UInt16 length and then length raw
 * bytes. The length field sets the size in payloadSize and the number of bytes write sends and
 * read takes. It also limits how much of the array equals and hashCode examine. The array itself
 * may be longer than length.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketServerCustomData extends Packet {
  public PacketHeader header;
  public int index;
  public UInt16 tag;
  public UInt16 length;
  /* LENGTH OF THIS ARRAY IS DETERMINED BY length FIELD     */
  public byte[] payload ;

  public PacketServerCustomData() {
    header = new PacketHeader();
    index = 1;
    tag = new UInt16();
    length = new UInt16();
    // The payload stays null until read allocates it or a caller sets it. It needs at least length
    // bytes before write can send the data.
    payload = null;
    header.version = 0x44;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    // 14 is the 9-byte header, 1 index byte, 2 tag bytes and 2 length bytes.
    val += 14; // header, index, tag and length
    // The mask treats length as unsigned 16-bit, so the body counted here ranges from 0 to 65535
    // bytes.
    val += length.value & 0xffff;
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    stream.writeByte((byte) index);
    tag.write(stream);
    length.write(stream);
    if (payload != null) {
      // Sends only the first length bytes, so a longer array is fine; bytes past length are not
      // written.
      stream.write(payload, 0, length.value & 0xffff);
    }
  }

  public void read(LittleEndianInputStream stream) throws IOException {
    header.read(stream);
    index = (int) stream.readByte() & 0xFF;
    tag.read(stream);
    length.read(stream);
    // The existing array is kept when it already holds length bytes. After a 10-byte body is read
    // into a 100-byte array, payload.length stays 100 and bytes 10 to 99 keep their old contents.
    if ((payload == null) || (payload.length < (length.value & 0xffff))) {
      payload = new byte[length.value & 0xffff];
    }
    stream.readFully(payload, 0, length.value & 0xffff);
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketServerCustomData)) {
      return false;
    }
    boolean result = true;
    PacketServerCustomData typedObj = (PacketServerCustomData) obj;
    result = result && header.equals(typedObj.header);
    result = result && index == typedObj.index;
    result = result && tag.equals(typedObj.tag);
    result = result && length.equals(typedObj.length);
    // Only the first length bytes are compared, so arrays of different sizes with the same prefix
    // are equal; once result turns false, the later bytes are skipped.
    for (int i=0;i < (length.value & 0xffff);i++) {
      if (result) {
        result &= payload[i] == typedObj.payload[i];
      }
    }
    return result;
  }

  @Override
  public PacketHeader newHeader() {
    return header;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_index = Integer.valueOf(index).hashCode();
    int hash_tag = tag.hashCode();
    int hash_length = length.hashCode();
    // Only the first length bytes are hashed, matching what equals compares.
    int hash_payload = 0;
    for (int i=0;i < (length.value & 0xffff);i++) {
      hash_payload = 31 * hash_payload + payload[i];
    }

    return hash_header ^ hash_index ^ hash_tag ^ hash_length ^ hash_payload;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketServerCustomData( ");
    result.append(header.toString());
    result.append("ENUM[ ").append(index).append(" ]");
    result.append(tag.toString());
    result.append(length.toString());
    // Shows the length but not the payload bytes.
    result.append(" )");
    return result.toString();
  }
}
