/*
 * Carries four frame settings serialized as a type byte, a rate byte, a 4-byte little-endian index
 * and a flags byte, 7 bytes in all, with write following read's order. Equality compares all four
 * fields.
 */
package app.net.packet;

import java.io.IOException;

public final class FrameProperties {

  /**
   * Field initializers run first and set zeros; this constructor then sets type and rate to 1, so
   * a new instance starts as 1, 1, 0.
   */
  public FrameProperties() {
    frameType = 1;
    frameRate = 1;
    frameIndex = 0;
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    // Masking keeps type and rate in 0 to 255 even though the byte read is signed.
    frameType = socket.readByte() & 0xFF;
    frameRate = socket.readByte() & 0xFF;
    frameIndex = socket.readLittleInt();
    frameFlags.read(socket);
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    // The cast keeps only the low 8 bits, so a value of 300 goes out as 44.
    socket.writeByte((byte)frameType);
    socket.writeByte((byte)frameRate);
    socket.writeLittleInt(frameIndex);
    socket.writeByte(frameFlags.value);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof FrameProperties)) return false;
    FrameProperties that = (FrameProperties) obj;
    boolean result = true;
    result = result && this.frameType == that.frameType;
    result = result && this.frameRate == that.frameRate;
    result = result && this.frameIndex == that.frameIndex;
    result = result && this.frameFlags.equals(that.frameFlags);
    return result;
  }

  @Override
  public final int hashCode() {
    int result = Integer.valueOf(frameType).hashCode();
    result ^= Integer.valueOf(frameRate).hashCode();
    result ^= Integer.valueOf(frameIndex).hashCode();
    result ^= frameFlags.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "FrameProperties ( "
        + "ENUM[ "
        + frameType
        + " ]"
        + "ENUM[ "
        + frameRate
        + " ]"
        + "ENUM[ "
        + frameIndex
        + " ]"
        + frameFlags.toString()
        + " )";
  }

  public int frameType = 0;
  public int frameRate = 0;
  public int frameIndex = 0;

  public UInt8 frameFlags = new UInt8();
}
