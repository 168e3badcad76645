/*
 * Frame-size packet holding minimum and maximum width and height as 16-bit values after a header.
 * read consumes the header and then the four dimensions, and write emits them in the same order.
 * fillHeader swaps in a caller's header object, and newHeader returns that same object rather than
 * a copy.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketSetFrameSize extends Packet {

  public PacketSetFrameSize() {
    // The version set here lives on the default header only; fillHeader replaces that header, so
    // afterwards the supplied header's own version applies.
    header.version = 27;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    // Eight bytes for the four 16-bit dimensions plus the fixed 9 that every packet here adds
    // beyond its own fields.
    return 17;
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    header.read(socket);
    widthMin.read(socket);
    heightMin.read(socket);
    widthMax.read(socket);
    heightMax.read(socket);
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    socket.writeLittleShort(widthMin.value);
    socket.writeLittleShort(heightMin.value);
    socket.writeLittleShort(widthMax.value);
    socket.writeLittleShort(heightMax.value);
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketSetFrameSize)) return false;
    PacketSetFrameSize that = (PacketSetFrameSize) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.widthMin.equals(that.widthMin);
    result = result && this.heightMin.equals(that.heightMin);
    result = result && this.widthMax.equals(that.widthMax);
    result = result && this.heightMax.equals(that.heightMax);
    return result;
  }

  @Override
  public final int hashCode() {
    return  header.hashCode() ^ widthMin.hashCode() ^ heightMin.hashCode() ^ widthMax.hashCode() ^ heightMax.hashCode();
  }

  @Override
  public final String toString() {
    return "PacketSetFrameSize( "
        + header.toString()
        + widthMin.toString()
        + heightMin.toString()
        + widthMax.toString()
        + heightMax.toString()
        + " )";
  }

  public UInt16 widthMin = new UInt16();
  public UInt16 heightMin = new UInt16();
  public UInt16 widthMax = new UInt16();
  public UInt16 heightMax = new UInt16();

  public PacketHeader header = new PacketHeader();
}
