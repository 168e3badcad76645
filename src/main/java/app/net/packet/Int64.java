/*
 * Wraps a signed 64-bit value so it can be compared, hashed and printed like the other field types
 * in this package. Equality is plain value equality.
 */
package app.net.packet;

public final class Int64 {
   public long value = 0L;

   public Int64() {}

   public Int64(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      long ownValue = this.value;
      long otherValue = ((Int64)other).value;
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
      // Long.hashCode folds the high and low 32 bits together, so values that are equal under
      // equals also hash alike.
      return Long.valueOf(this.value).hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Int64 ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
