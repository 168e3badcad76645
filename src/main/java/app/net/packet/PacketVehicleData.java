/*
 * Vehicle-data packet that writes its header, a 4-byte little-endian timestamp and a
 * length-prefixed label, in that order. Equality covers header, timestamp and label.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketVehicleData extends Packet {

  public PacketVehicleData() {
    header.version = 55;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    // Stores the caller's header itself, so later changes to it show in this packet.
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    // Four timestamp bytes plus the fixed 9 make 13, and the label adds its own 3-byte prefix and
    // text; an empty label gives 16.
    return 13 + label.getLength();
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    socket.writeLittleInt(timestamp.value);
    label.write(socket);
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketVehicleData)) return false;
    PacketVehicleData that = (PacketVehicleData) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.timestamp.equals(that.timestamp);
    result = result && this.label.equals(that.label);
    return result;
  }

  @Override
  public final int hashCode() {
    return  header.hashCode() ^ timestamp.hashCode() ^ label.hashCode();
  }

  @Override
  public final String toString() {
    return "PacketVehicleData( "
        + header.toString()
        + timestamp.toString()
        + label.toString()
        + " )";
  }

  public UInt32 timestamp = new UInt32();
  public StringValue label = new StringValue();

  public PacketHeader header = new PacketHeader();
}
