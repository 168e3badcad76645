/*
 * Mutable holder for a signed 64-bit value, compared by value and hashed as a Long. equals casts
 * its argument without a type check, so callers pass only Int64 values.
 */
package app.protocol.packet;

public final class Int64 {
   public long value;

   /**
    * Starts at 0 until a reader or caller sets value.
    */
   public Int64() {
      this.value = 0L;
   }

   public Int64(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      return this.value == ((Int64)other).value;
   }

   @Override
   public final int hashCode() {
      return Long.valueOf(this.value).hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Int64");
      builder.append(" ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
