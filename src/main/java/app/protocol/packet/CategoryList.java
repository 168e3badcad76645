/*
 * Holds a count byte and an int array of categories, and compares and hashes only the first count
 * entries. The count is read as unsigned 0..255 through & 255, so a stored byte of -1 covers 255
 * entries. Array slots beyond count are ignored, so two lists with equal counts and equal leading
 * entries are equal even when their arrays differ in length.
 */
package app.protocol.packet;

public final class CategoryList {
   public UInt8 count = new UInt8();
   public int[] categories = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof CategoryList)) {
         return false;
      } else {
         CategoryList that = (CategoryList)other;
         boolean equal = this.count.equals(that.count);

         // The loop stops at the first mismatch. With count 0 only the counts are compared, and
         // the arrays are never read, so a null array is then accepted.
         for(int i = 0; i < (this.count.value & 255) && equal; ++i) {
            if (equal && this.categories[i] == that.categories[i]) {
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

      // Only the first count entries contribute, matching equals.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         hash = 31 * hash + this.categories[i];
      }

      return hash;
   }

   @Override
   public final String toString() {
      // Prints only the count and leaves out the entries.
      StringBuilder builder = new StringBuilder();
      builder.append("CategoryList");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
