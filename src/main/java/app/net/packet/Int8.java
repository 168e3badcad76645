/*
 * Wraps a signed 8-bit value so it can be compared, hashed and printed alongside the other field
 * types in this package.
 */
package app.net.packet;

public final class Int8 {
   public byte value = 0;

   public Int8() {}

   public Int8(int value) {
      // The cast keeps only the low 8 bits, so new Int8(200) stores -56 and new Int8(256) stores
      // 0.
      this.value = (byte)value;
   }

   @Override
   public final boolean equals(Object other) {
      byte ownValue = this.value;
      byte otherValue = ((Int8)other).value;
      boolean result;
      if(ownValue == otherValue) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Byte.valueOf(this.value).hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Int8 ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
