/*
 * Softkey packet holding a key id and an action, one byte each, after the header. read and write
 * handle header, key id and action in that order. The header object is swapped in by fillHeader
 * and returned as-is by newHeader.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketSoftkeyEvent extends Packet {

  public PacketSoftkeyEvent() {
    header.version = 31;
  }

  @Override
  public final void fillHeader(final PacketHeader header) {
    this.header = header;
  }

  @Override
  public final int payloadSize() {
    // Two one-byte fields plus the fixed 9 bytes that the packets here add beyond their own
    // fields.
    return 11;
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    header.read(socket);
    keyId = socket.readByte() & 0xFF;
    action = socket.readByte() & 0xFF;
  }

  @Override
  public final void write(LittleEndianOutputStream socket) throws IOException {
    header.write(socket);
    // The cast sends only the low 8 bits; read masks them back to 0 to 255.
    socket.writeByte((byte)keyId);
    socket.writeByte((byte)action);
  }

  @Override
  public final PacketHeader newHeader() {
    return header;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PacketSoftkeyEvent)) return false;
    PacketSoftkeyEvent that = (PacketSoftkeyEvent) obj;
    boolean result = true;
    result = result && this.header.equals(that.header);
    result = result && this.keyId == that.keyId;
    result = result && this.action == that.action;
    return result;
  }

  @Override
  public final int hashCode() {
    int result = header.hashCode();
    result ^= Integer.valueOf(keyId).hashCode();
    result ^= Integer.valueOf(action).hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "PacketSoftkeyEvent( "
        + header.toString()
        + "ENUM[ "
        + keyId
        + " ]ENUM[ "
        + action
        + " ] )";
  }

  public int keyId = 1;
  public int action = 1;

  public PacketHeader header = new PacketHeader();
}
