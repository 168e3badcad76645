/*
 * Wraps a 32-bit value in a Java int, read and written as four little-endian bytes; values above
 * 2147483647 show as negative.
 */
package app.net.packet;

import java.io.IOException;

public final class UInt32 {
  public UInt32() {
    value = 0;
  }

  public UInt32(int value) { this.value = value; }

  // Read 4 bytes
  public final void read(LittleEndianInputStream socket) throws IOException {
    value = socket.readLittleInt();
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeLittleInt(value);
  }
  // Compare value of UInt32
  @Override
  public final boolean equals(Object obj) { return value == ((UInt32)obj).value; }

  @Override
  public final int hashCode() {
    // Integer's hash is the value itself, so equal values always hash alike.
    return Integer.valueOf(value).hashCode();
  }

  @Override
  public final String toString() {
    return "UInt32 ( " + value + " )";
  }

  public int value;
}
