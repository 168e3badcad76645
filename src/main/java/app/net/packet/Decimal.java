/*
 * Reads and writes a 9-byte value: an 8-byte little-endian mantissa followed by a one-byte
 * exponent, with write emitting them in the order read expects. Equality needs both parts equal.
 */
package app.net.packet;

import java.io.IOException;

public final class Decimal {

  public Decimal() {
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    Int64 target = mantissa;
    // 8 bytes little-endian into the stream's scratch buffer
    socket.readFully(socket.buffer, 0, 8);
    // The stream's scratch buffer is shared, so these bytes must be consumed here before the next
    // read of the stream overwrites them.
    byte[] buffer = socket.buffer;
    // Only the top byte is left unmasked, so its sign lands in bit 63. The lower bytes are masked
    // with 0xff; otherwise a byte such as 0xFF would sign-extend to -1 and set every higher bit.
    target.value = ((long) buffer[7] << 56) + ((long) (buffer[6] & 0xff) << 48) + ((long) (buffer[5] & 0xff) << 40)
        + ((long) (buffer[4] & 0xff) << 32) + ((long) (buffer[3] & 0xff) << 24) + ((buffer[2] & 0xff) << 16)
        + ((buffer[1] & 0xff) << 8) + (buffer[0] & 0xff);
    exponent.value = socket.readByte();
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeLittleLong(mantissa.value);
    socket.writeByte(exponent.value);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Decimal)) return false;
    Decimal that = (Decimal) obj;
    boolean result = true;
    result = result && this.mantissa.equals(that.mantissa);
    result = result && this.exponent.equals(that.exponent);
    return result;
  }

  @Override
  public final int hashCode() {
    return mantissa.hashCode() ^ exponent.hashCode();
  }

  @Override
  public final String toString() {
    return "Decimal ( "
        + mantissa.toString()
        + exponent.toString()
        + " )";
  }

  public Int64 mantissa = new Int64();
  public Int8 exponent = new Int8();
}
