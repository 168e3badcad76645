package app.net.packet;

import java.io.IOException;

/**
 * Rectangle written as left, top, right, bottom, each as a 16-bit little-endian value.
 */
public final class Rectangle {

  public Rectangle() {
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    socket.writeLittleShort(left.value);
    socket.writeLittleShort(top.value);
    socket.writeLittleShort(right.value);
    socket.writeLittleShort(bottom.value);
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Rectangle)) return false;
    Rectangle that = (Rectangle) obj;
    boolean result = true;
    result = result && this.left.equals(that.left);
    result = result && this.top.equals(that.top);
    result = result && this.right.equals(that.right);
    result = result && this.bottom.equals(that.bottom);
    return result;
  }

  @Override
  public final int hashCode() {
    // XOR of the four edges, so swapped edges with equal values hash the same.
    return  left.hashCode() ^ top.hashCode() ^ right.hashCode() ^ bottom.hashCode();
  }

  @Override
  public final String toString() {
    return "Rectangle ( "
        + left.toString()
        + top.toString()
        + right.toString()
        + bottom.toString()
        + " )";
  }

  public UInt16 left = new UInt16();
  public UInt16 top = new UInt16();
  public UInt16 right = new UInt16();
  public UInt16 bottom = new UInt16();
}
