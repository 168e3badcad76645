/*
 * Holds a count byte and an array of TouchPoint entries. Only the first count entries, with count
 * read as 0..255, are compared or hashed, each through TouchPoint's own equals and hashCode.
 */
package app.protocol.packet;

public final class TouchList {
   public UInt8 count = new UInt8();
   public TouchPoint[] touches = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof TouchList)) {
         return false;
      } else {
         TouchList that = (TouchList)other;
         boolean equal = this.count.equals(that.count);

         for(int i = 0; i < (this.count.value & 255) && equal; ++i) {
            // Calls equals on this list's entry, so each of the first count touches must be
            // non-null. The loop stops at the first mismatch.
            if (equal && this.touches[i].equals(that.touches[i])) {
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

      for(int i = 0; i < (this.count.value & 255); ++i) {
         // Folds each entry's hash in with 31, so the same touches in a different order give a
         // different hash.
         hash = hash * 31 + this.touches[i].hashCode();
      }

      return hash;
   }

   @Override
   public final String toString() {
      // Prints only the count and not the touches.
      StringBuilder builder = new StringBuilder();
      builder.append("TouchList");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
