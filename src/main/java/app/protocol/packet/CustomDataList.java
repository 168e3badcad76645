/*
 * Holds a count byte and an int array of values, and compares and hashes only the first count
 * entries, read as unsigned 0..255. Slots past count, or an array longer than count, do not affect
 * either result.
 */
package app.protocol.packet;

public final class CustomDataList {
   public UInt8 count = new UInt8();
   public int[] values = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof CustomDataList)) {
         return false;
      } else {
         CustomDataList that = (CustomDataList)other;
         boolean equal = this.count.equals(that.count);

         // Ends at the first unequal value. A count of 0 compares only the counts, so a null
         // values array is then never touched.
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
      // Folds each of the first count values in with the multiplier 31. A count byte of -1, which
      // is 255 unsigned, walks 255 entries.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         hash = 31 * hash + this.values[i];
      }
      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CustomDataList");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
