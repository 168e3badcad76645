/*
 * Wraps a 16-bit value stored as a signed short, read and written as two little-endian bytes;
 * callers mask with 0xffff to get 0 to 65535.
 */
package app.net.packet;

import java.io.IOException;

public final class UInt16 {
  public UInt16() {
    value = 0;
  }

  public UInt16(int value) {
    // The cast keeps the low 16 bits, so 65535 becomes -1 and 70000 becomes 4464.
    this.value = (short)value;
  }

  // Read 2 bytes as a 16-bit unsigned integer
  public final void read(LittleEndianInputStream socket) throws IOException {
    value = socket.readLittleShort();
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeLittleShort(value);
  }
  // Compare 2 bytes as 16-bit unsigned integer
  @Override
  public final boolean equals(Object obj) {
    return  value == ((UInt16)obj).value;
  }

  @Override
  public final int hashCode() {
    return Short.valueOf(value).hashCode();
  }

  @Override
  public final String toString() {
    return "UInt16 ( " + value + " )";
  }

  public short value;
}
