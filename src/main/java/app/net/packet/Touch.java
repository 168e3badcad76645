/*
 * One touch point: an id, x and y as 16-bit values and a 32-bit timestamp, filled and written
 * field by field by the touch-event packet, which sizes each touch at 9 bytes. equals compares all
 * four fields.
 */
package app.net.packet;

public final class Touch {

  public Touch() {
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Touch)) return false;
    Touch that = (Touch) obj;
    boolean result = true;
    result = result && this.touchId == that.touchId;
    result = result && this.positionX.equals(that.positionX);
    result = result && this.positionY.equals(that.positionY);
    result = result && this.timestamp.equals(that.timestamp);
    return result;
  }

  @Override
  public final int hashCode() {
    // XOR lets equal x and y cancel, so touches at (5, 5) and (7, 7) with the same id and time
    // hash alike.
    int result = Integer.valueOf(touchId).hashCode();
    result ^= positionX.hashCode();
    result ^= positionY.hashCode();
    result ^= timestamp.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "Touch ( "
        + "ENUM[ "
        + touchId
        + " ]"
        + positionX.toString()
        + positionY.toString()
        + timestamp.toString()
        + " )";
  }

  public int touchId = 1;
  public UInt16 positionX = new UInt16();
  public UInt16 positionY = new UInt16();
  public UInt32 timestamp = new UInt32();
}
