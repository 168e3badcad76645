/*
 * Holds a profile number, a count byte and an int array of values. Equality needs profile and
 * count to match and then compares the first count values, with count read as 0..255. hashCode
 * uses the same entries, so values past count affect neither result. profile starts at 1.
 */
package app.protocol.packet;

public final class H264Information {
   public int profile = 1;
   public UInt8 count = new UInt8();
   public int[] values = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof H264Information)) {
         return false;
      } else {
         H264Information that = (H264Information)other;
         boolean equal;
         if (this.profile == that.profile) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.count.equals(that.count)) {
            equal = true;
         } else {
            equal = false;
         }

         // Ends at the first differing value. With count 0 the values array is not read, so it may
         // be null.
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
      // Starts by XORing the profile and count hashes, then folds in each of the first count
      // values with 31, the same entries that equals walks.
      int hash = Integer.valueOf(this.profile).hashCode() ^ this.count.hashCode();

      // Only the first count values contribute, matching equals.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         hash = 31 * hash + this.values[i];
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("H264Information");
      builder.append(" ( ");
      builder.append("ENUM[ ");
      builder.append(this.profile);
      builder.append(" ]");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
