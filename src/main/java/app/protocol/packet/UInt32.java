/*
 * Mutable 32-bit value stored in a signed int and filled by read from four little-endian bytes.
 * Values above Integer.MAX_VALUE appear negative. Equality and hashing use the raw int, and equals
 * casts its argument directly.
 */
package app.protocol.packet;

import java.io.IOException;

public final class UInt32 {
   public int value;

   public UInt32() {
      this.value = 0;
   }

   public UInt32(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      return this.value == ((UInt32)other).value;
   }

   @Override
   public final int hashCode() {
      return Integer.valueOf(this.value).hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      // A stream that ends partway through the four bytes raises EOFException from
      // readLittleEndianInt, and value is left as it was.
      this.value = input.readLittleEndianInt();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UInt32");
      builder.append(" ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
