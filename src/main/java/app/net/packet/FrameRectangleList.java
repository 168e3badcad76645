/*
 * Holds a counted list of FrameRectangle records, where count decides how many array slots matter.
 * equals and hashCode both walk only the first count entries, so any slots past it are ignored,
 * and toString prints only the count.
 */
package app.net.packet;

public final class FrameRectangleList {
   public UInt8 count = new UInt8();
   public FrameRectangle[] rectangles = null;

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof FrameRectangleList)) {
         return false;
      } else {
         FrameRectangleList list = (FrameRectangleList)other;
         boolean result = this.count.equals(list.count);

         // The & 255 reads count as unsigned, so a stored byte of 0xC8 means 200 entries rather
         // than -56. The loop ends at the first unequal rectangle.
         for(int index = 0; index < (this.count.value & 255) && result; ++index) {
            if(result && this.rectangles[index].equals(list.rectangles[index])) {
               result = true;
            } else {
               result = false;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // This hashes the count and the first count rectangles, matching equals.
      int hash = this.count.hashCode();
      for(int index = 0; index < (this.count.value & 255); ++index) {
         hash = 31 * hash + this.rectangles[index].hashCode();
      }
      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FrameRectangleList ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }
}
