/*
 * Holds a count byte and a Touch array that the touch-event packet fills. Only the first count
 * slots are compared or hashed, so the tail of a longer reused array is ignored.
 */
package app.net.packet;

public final class TouchList {

  public TouchList() {
  }

  // Deep compare
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof TouchList)) return false;
    TouchList that = (TouchList) obj;
    boolean result = true;
    result = result && this.count.equals(that.count);
    for (int index = 0; (index < (this.count.value & 0xff)) && result; ++index) {
      // Both lists must have a non-null Touch in each slot below count, or this throws.
      result = result && this.touches[index].equals(that.touches[index]);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Throws if an entry within count is null.
    int result = count.hashCode();
    for (int index = 0; index < (this.count.value & 0xff); ++index) {
      result = 31 * result + this.touches[index].hashCode();
    }
    return result;
  }

  @Override
  public final String toString() {
    return "TouchList ( "
        + count.toString()
        + " )";
  }

  public UInt8 count = new UInt8();
  public Touch[] touches = null;
}
