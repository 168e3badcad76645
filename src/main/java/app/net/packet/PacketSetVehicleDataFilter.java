/*
 * Filter packet carrying a count byte and up to 255 four-byte little-endian ints after the header.
 * read reuses the values array when it is long enough, so entries past count may hold stale data;
 * equals and hashCode look only at the first count entries, so that stale tail never matters.
 * write requires values to hold at least count entries.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketSetVehicleDataFilter extends Packet {

  public PacketSetVehicleDataFilter() {
    header.version = 54;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    // For example, a count of 3 gives 10 + 12 = 22: one count byte, twelve value bytes and the
    // fixed 9.
    return 10 + ((count.value & 0xff) * 4);
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    header.read(socket);
    count.read(socket);
    // A new array is made only when the old one is null or too short; a smaller count keeps the
    // larger array.
    if ((values == null) || (values.length < (count.value & 0xff))) {
      values = new int[count.value & 0xff];
    }
    for (int index = 0; index < (count.value & 0xff); ++index) {
      values[index] = socket.readLittleInt();
    }
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    socket.writeByte(count.value);
    for (int index = 0; index < (count.value & 0xff); ++index) {
      socket.writeLittleInt(values[index]);
    }
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  // Deep compare
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketSetVehicleDataFilter)) return false;
    PacketSetVehicleDataFilter that = (PacketSetVehicleDataFilter) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.count.equals(that.count);
    for (int index = 0; (index < (this.count.value & 0xff)) && result; ++index) {
      result = result && (this.values[index] == that.values[index]);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Hashes only the first count entries, matching equals.
    int result = header.hashCode() ^ count.hashCode();
    for (int index = 0; index < (count.value & 0xff); ++index) {
      result = 31 * result + values[index];
    }
    return result;
  }

  @Override
  public final String toString() {
    return "PacketSetVehicleDataFilter( "
        + header.toString()
        + count.toString()
        + " )";
  }

  public UInt8 count = new UInt8();
  public int[] values = null;

  public PacketHeader header = new PacketHeader();
}
