/*
 * Holds a count byte and an array of FrameRectangle items. The first count items, with count read
 * as 0..255, take part in equality and hashing, each through FrameRectangle's own equals and
 * hashCode. Items past count are ignored.
 */
package app.protocol.packet;

public final class FrameRectangleList {
   public UInt8 count = new UInt8();
   public FrameRectangle[] items = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof FrameRectangleList)) {
         return false;
      } else {
         FrameRectangleList that = (FrameRectangleList)other;
         boolean equal = this.count.equals(that.count);

         for(int i = 0; i < (this.count.value & 255) && equal; ++i) {
            // Calls equals on this list's item, so each of the first count items must be non-null.
            // Comparison stops at the first item that differs.
            if (equal && this.items[i].equals(that.items[i])) {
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

      // Only the first count items contribute, matching equals.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         hash = 31 * hash + this.items[i].hashCode();
      }

      return hash;
   }

   @Override
   public final String toString() {
      // Prints only the count and not the items.
      StringBuilder builder = new StringBuilder();
      builder.append("FrameRectangleList");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
