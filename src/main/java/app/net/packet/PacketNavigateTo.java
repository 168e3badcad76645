/*
 * Builds and parses one message: a header, a destination string, a position, a placemark and a
 * one-byte mode, always in that order. write and read walk the fields in the same order, so a
 * field added to one must be added to the other at the same place. payloadSize adds up the encoded
 * sizes so the frame can be sized before writing. fillHeader and newHeader share a single header
 * object with the caller.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketNavigateTo extends Packet {
  public PacketHeader header;
  public StringValue destination;
  public WGSPosition position;
  public Placemark state;
  /* <COMPONENT VALUE="1"><TYPE>UINT8</TYPE></COMPONENT>         */
  public int mode ;

  public PacketNavigateTo() {
    header = new PacketHeader();
    destination = new StringValue();
    position = new WGSPosition();
    state = new Placemark();
    mode = 1;
    // Each packet type puts its own version code into the header, but fillHeader later replaces
    // the whole header object, and this value goes with it.
    header.version = 0x34;
  }

  @Override
  public int payloadSize() {
    int val = 0;
    // The header is counted as a fixed 9 bytes here; the string and placemark sizes come from the
    // objects' current contents.
    val += 9; // header
    val += destination.getLength();
    // The position is counted as a fixed 18 bytes, so this constant has to change if WGSPosition
    // writes a different amount.
    val += 18; // position
    val += state.getLength();
    val += 1;
    return val;
  }

  @Override
  public void write(LittleEndianOutputStream stream) throws IOException {
    header.write(stream);
    destination.write(stream);
    position.write(stream);
    state.write(stream);
    // Only the low 8 bits are sent, so a mode of 300 goes out as 44.
    stream.writeByte((byte) mode);
  }

  public void read(LittleEndianInputStream stream) throws IOException {
    header.read(stream);
    destination.read(stream);
    position.read(stream);
    state.read(stream);
    // The mask turns the signed byte into 0..255, so 0xFF reads back as 255 rather than -1.
    mode = (int) stream.readByte() & 0xFF;
  }

  @Override
  public void fillHeader(PacketHeader src) {
    header = src;
  }

  @Override
  public PacketHeader newHeader() {
    // Returns the packet's own header instance, not a new one, so edits made through it change
    // this packet.
    return header;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PacketNavigateTo)) {
      return false;
    }
    boolean result = true;
    PacketNavigateTo typedObj = (PacketNavigateTo) obj;
    result = result && header.equals(typedObj.header);
    result = result && destination.equals(typedObj.destination);
    result = result && position.equals(typedObj.position);
    result = result && state.equals(typedObj.state);
    result = result && mode == typedObj.mode;
    return result;
  }

  @Override
  public int hashCode() {
    int hash_header = header.hashCode();
    int hash_destination = destination.hashCode();
    int hash_position = position.hashCode();
    int hash_state = state.hashCode();
    int hash_mode = Integer.valueOf(mode).hashCode();

    return hash_header ^ hash_destination ^ hash_position ^ hash_state ^ hash_mode;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder("PacketNavigateTo( ");
    result.append(header.toString());
    result.append(destination.toString());
    result.append(position.toString());
    result.append(state.toString());
    result.append("ENUM[ ").append(mode).append(" ]");
    result.append(" )");
    return result.toString();
  }
}
