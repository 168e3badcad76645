/*
 * Holds a count and an array of FrameRectangle records, and compares or hashes them entry by
 * entry; toString prints only the count.
 */
package protocol.packet;

final public class FrameRectangleList {
   public UInt8 count = new UInt8();
   public FrameRectangle rectangles[] = null;

   @Override
   final public boolean equals(Object other___0) {
      FrameRectangleList other = null;
      boolean return__ = false;
      if(!(other___0 instanceof FrameRectangleList)) {
         return false;
      }
      other = (FrameRectangleList) other___0;
      return__ = count.equals(other.count);
      // The count is masked to 0..255, so only that many leading entries are compared, and both
      // arrays must hold at least that many.
      for(int i = 0; i<(count.value&0xFF)&&return__; i++) {
         return__ = return__&&rectangles[i].equals(other.rectangles[i])? true: false;
      }
      return return__;
   }

   @Override
   final public int hashCode() {
      int hash = count.hashCode();
      for(int i = 0; i<(count.value&0xFF); i++) {
         hash = hash*31+rectangles[i].hashCode();
      }
      return hash;
   }

   @Override
   final public String toString() {
      return "FrameRectangleList ( "+count.toString()+" )";
   }
}
