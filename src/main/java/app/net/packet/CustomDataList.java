/*
 * Holds a count byte and an int array, of which only the first count entries take part in equality
 * and hashing. Entries past count are ignored, and values must hold at least count entries for
 * equals or hashCode to succeed.
 */
package app.net.packet;

public final class CustomDataList {

  public CustomDataList() {
  }

  // Deep compare
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof CustomDataList)) return false;
    CustomDataList that = (CustomDataList) obj;
    boolean result = true;
    result = result && this.count.equals(that.count);
    // The mask reads count as unsigned, so a stored byte of -1 makes this loop run 255 times.
    for (int index = 0; (index < (this.count.value & 0xff)) && result; ++index) {
      result = result && (this.values[index] == that.values[index]);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Hashes count and the first count entries, as compared in equals.
    int result = count.hashCode();
    for (int index = 0; index < (this.count.value & 0xff); ++index) {
      result = 31 * result + this.values[index];
    }
    return result;
  }

  @Override
  public final String toString() {
    return "CustomDataList ( "
        + count.toString()
        + " )";
  }

  public UInt8 count = new UInt8();
  public int[] values = null;
}
