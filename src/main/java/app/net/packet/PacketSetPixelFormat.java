/*
 * Pixel-format packet: after the header come a pixel-format byte, a color-format byte and a flags
 * byte, read and written in that order. The header object is shared by reference through
 * fillHeader and newHeader, so edits to it show in every holder.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketSetPixelFormat extends Packet {

  public PacketSetPixelFormat() {
    header.version = 21;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    // Three one-byte fields plus the fixed 9 bytes that the packets here add beyond their own
    // fields.
    return 12;
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    header.read(socket);
    // Masking stores the formats as 0 to 255; write casts them back to one byte each.
    pixelFormat = socket.readByte() & 0xFF;
    colorFormat = socket.readByte() & 0xFF;
    flags.read(socket);
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    socket.writeByte((byte)pixelFormat);
    socket.writeByte((byte)colorFormat);
    socket.writeByte(flags.value);
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketSetPixelFormat)) return false;
    PacketSetPixelFormat that = (PacketSetPixelFormat) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.pixelFormat == that.pixelFormat;
    result = result && this.colorFormat == that.colorFormat;
    result = result && this.flags.equals(that.flags);
    return result;
  }

  @Override
  public final int hashCode() {
    // Combined by XOR, so with pixelFormat and colorFormat both 3 the two terms cancel, leaving
    // only header and flags.
    int result = header.hashCode();
    result ^= Integer.valueOf(pixelFormat).hashCode();
    result ^= Integer.valueOf(colorFormat).hashCode();
    result ^=  flags.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "PacketSetPixelFormat( "
        + header.toString()
        + "ENUM[ "
        + pixelFormat
        + " ]ENUM[ "
        + colorFormat
        + " ]"
        + flags.toString()
        + " )";
  }

  public UInt8 flags = new UInt8();
  public int pixelFormat = 1;
  public int colorFormat = 1;

  public PacketHeader header = new PacketHeader();
}
