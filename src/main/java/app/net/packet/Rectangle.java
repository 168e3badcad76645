package app.net.packet;

import java.io.IOException;

/**
 * Rectangle written as x, y, width, height, each as a 16-bit little-endian value.
 */
public final class Rectangle {

  public Rectangle() {
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeLittleShort(x.value);
    socket.writeLittleShort(y.value);
    socket.writeLittleShort(width.value);
    socket.writeLittleShort(height.value);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Rectangle)) return false;
    Rectangle that = (Rectangle) obj;
    boolean result = true;
    result = result && this.x.equals(that.x);
    result = result && this.y.equals(that.y);
    result = result && this.width.equals(that.width);
    result = result && this.height.equals(that.height);
    return result;
  }

  @Override
  public final int hashCode() {
    // XOR of the four values, so swapped coordinates with equal values hash the same.
    return  x.hashCode() ^ y.hashCode() ^ width.hashCode() ^ height.hashCode();
  }

  @Override
  public final String toString() {
    return "Rectangle ( "
        + x.toString()
        + y.toString()
        + width.toString()
        + height.toString()
        + " )";
  }

  public UInt16 x = new UInt16();
  public UInt16 y = new UInt16();
  public UInt16 width = new UInt16();
  public UInt16 height = new UInt16();
}
