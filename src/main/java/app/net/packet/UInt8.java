package app.net.packet;

import java.io.IOException;

/**
 * 8-bit value kept in a signed byte; mask with 0xff to read it as unsigned.
 */
public final class UInt8 {
  public UInt8() {
    value = 0;
  }

  // Read 1 bytes as an 8-bit unsigned integer
  public final void read(LittleEndianInputStream socket) throws IOException {
    // Stored signed, so 0xFF becomes -1 until masked.
    value = socket.readByte();
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeByte(value);
  }
  // Compare 1 bytes as an 8-bit unsigned integer
  @Override
  public final boolean equals(Object obj) {
    // Casts without a type check, so a non-UInt8 argument throws instead of returning false.
    return  value == ((UInt8)obj).value;
  }

  @Override
  public final int hashCode() {
    return Byte.valueOf(value).hashCode();
  }

  @Override
  public final String toString() {
    return "UInt8 ( " + value + " )";
  }

  public byte value = 0;
}
