/*
 * Holds a count byte and an int array of values. Only the first count values, with count read as
 * 0..255, take part in equality and hashing, so array slots past count are ignored.
 */
package app.protocol.packet;

public final class NonTouchConfiguration {
   public UInt8 count = new UInt8();
   public int[] values = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof NonTouchConfiguration)) {
         return false;
      } else {
         NonTouchConfiguration that = (NonTouchConfiguration)other;
         boolean equal = this.count.equals(that.count);

         // Stops at the first differing value. When count is 0 the arrays are never read, so a
         // null values array is then accepted.
         for(int i = 0; i < (this.count.value & 255) && equal; ++i) {
            if (equal && this.values[i] == that.values[i]) {
               equal = true;
            } else {
               equal = false;
            }
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.count.hashCode();

      // Only the first count values contribute, matching equals.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         // Each value is folded in with 31 after the count's hash, so the same values in a
         // different order give a different hash.
         hash = 31 * hash + this.values[i];
      }

      return hash;
   }

   @Override
   public final String toString() {
      // Prints only the count.
      StringBuilder builder = new StringBuilder();
      builder.append("NonTouchConfiguration");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
