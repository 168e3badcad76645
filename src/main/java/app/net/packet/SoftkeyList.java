/*
 * List of up to 255 key codes, stored as ints but carried on the wire as one byte each after a
 * count byte. read keeps the values array when it is long enough, so only the first count entries
 * are current, and equals and hashCode look only at those.
 */
package app.net.packet;

import java.io.IOException;

public final class SoftkeyList {

  public SoftkeyList() {
  }

  public final void read(LittleEndianInputStream socket) throws IOException {
    count.read(socket);
    // A smaller count keeps the longer array from an earlier read, leaving stale entries past
    // count.
    if (values == null || values.length < (count.value & 0xff)) {
      values = new int[count.value & 0xff];
    }
    for (int index = 0; index < (count.value & 0xff); ++index) {
      // Masking keeps each key in 0 to 255 rather than a negative byte value.
      values[index] = socket.readByte() & 0xff;
    }
  }

  public final void write(LittleEndianOutputStream socket) throws IOException {
    count.write(socket);
    for (int index = 0; index < (count.value & 0xff); ++index) {
      socket.writeByte(values[index]);
    }
  }

  // One count byte plus one byte per key.
  public final int getLength() {
    return 1 + (count.value & 0xff);
  }

  // Deep compare
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof SoftkeyList)) return false;
    SoftkeyList that = (SoftkeyList) obj;
    boolean result = true;
    result = result && this.count.equals(that.count);
    for (int index = 0; (index < (this.count.value & 0xff)) && result; ++index) {
      result = result && (this.values[index] == that.values[index]);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Only the first count entries are hashed, matching equals; throws if values is null while
    // count is above zero.
    int hash = count.hashCode();
    for (int index = 0; index < (count.value & 0xff); ++index) {
      hash = 31 * hash + values[index];
    }
    return hash;
  }

  @Override
  public final String toString() {
    return "SoftkeyList ( "
        + count.toString()
        + " )";
  }

  public UInt8 count = new UInt8();
  public int[] values = null;
}
