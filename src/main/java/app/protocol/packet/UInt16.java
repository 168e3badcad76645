/*
 * Mutable 16-bit value stored in a signed short and filled by read from two little-endian bytes.
 * Callers mask it with 0xFFFF to get the unsigned value, so a stored -1 means 65535. equals casts
 * its argument directly, so it expects another UInt16.
 */
package app.protocol.packet;

import java.io.IOException;

public final class UInt16 {
   public short value;

   public UInt16() {
      this.value = 0;
   }

   public UInt16(int value) {
      // The cast keeps the low 16 bits: new UInt16(65535) stores -1.
      this.value = (short)value;
   }

   @Override
   public final boolean equals(Object other) {
      return this.value == ((UInt16)other).value;
   }

   @Override
   public final int hashCode() {
      return Short.valueOf(this.value).hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      this.value = input.readLittleEndianShort();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UInt16");
      builder.append(" ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
