/*
 * Touch-event packet that serializes a header followed by a TouchList: a count byte, then each
 * Touch as an id byte, x and y as 16-bit values and a 4-byte timestamp. read reuses both the array
 * and any Touch objects already in it, filling only the first count slots; write and payloadSize
 * rely on the same count. The header follows the same fillHeader and newHeader sharing as the
 * other packets.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketTouchEvent extends Packet {

  public PacketTouchEvent() {
    header.version = 33;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    TouchList list = touches;
    int size = 0;
    // 9 bytes per touch: id, x, y, timestamp
    for (int index = 0; index < (list.count.value & 0xff); ++index) {
      size += 9;
    }
    // For two touches this gives 1 + 18 + 9 = 28: the count byte, the touches and the fixed 9.
    return 1 + size + 9;
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    header.read(socket);
    TouchList list = touches;
    list.count.read(socket);
    if ((list.touches == null) || (list.touches.length < (list.count.value & 0xff))) {
      list.touches = new Touch[list.count.value & 0xff];
    }
    for (int index = 0; index < (list.count.value & 0xff); ++index) {
      // Existing Touch objects are overwritten in place, so a caller still holding one from an
      // earlier read sees the new values.
      if (list.touches[index] == null) {
        list.touches[index] = new Touch();
      }
      Touch touch = list.touches[index];
      touch.touchId = socket.readByte() & 0xFF;
      touch.positionX.read(socket);
      touch.positionY.read(socket);
      touch.timestamp.read(socket);
    }
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    TouchList list = touches;
    socket.writeByte(list.count.value);
    for (int index = 0; index < (list.count.value & 0xff); ++index) {
      // Every slot below count must hold a Touch, or this throws.
      Touch touch = list.touches[index];
      socket.writeByte((byte) touch.touchId);
      socket.writeLittleShort(touch.positionX.value);
      socket.writeLittleShort(touch.positionY.value);
      socket.writeLittleInt(touch.timestamp.value);
    }
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketTouchEvent)) return false;
    PacketTouchEvent that = (PacketTouchEvent) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.touches.equals(that.touches);
    return result;
  }

  @Override
  public final int hashCode() {
    return  header.hashCode() ^ touches.hashCode();
  }

  @Override
  public final String toString() {
    return "PacketTouchEvent( "
        + header.toString()
        + touches.toString()
        + " )";
  }

  public TouchList touches = new TouchList();

  public PacketHeader header = new PacketHeader();
}
