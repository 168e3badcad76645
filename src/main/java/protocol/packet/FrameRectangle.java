/*
 * Holds one rectangle record, made of a position or size, a 32-bit count and a data array, and
 * gives it value equality; toString leaves the data bytes out.
 */
package protocol.packet;

final public class FrameRectangle {
   public Rectangle positionOrSize = new Rectangle();
   public UInt32 sizeOrEncoding = new UInt32();
   public byte[] data = null;

   @Override
   final public boolean equals(Object other___0) {
      FrameRectangle other = null;
      boolean return__ = false;
      if(!(other___0 instanceof FrameRectangle)) {
         return false;
      }
      other = (FrameRectangle) other___0;
      return__ = positionOrSize.equals(other.positionOrSize)&&sizeOrEncoding.equals(other.sizeOrEncoding);
      // Compares only the first sizeOrEncoding.value bytes and stops at the first mismatch; with a
      // count of zero neither array is read.
      for(int i = 0; i<sizeOrEncoding.value&&return__; i++) {
         return__ = return__&&data[i] == other.data[i]? true: false;
      }
      return return__;
   }

   @Override
   final public int hashCode() {
      int hash = positionOrSize.hashCode()^sizeOrEncoding.hashCode();
      for(int i = 0; data != null&&i<sizeOrEncoding.value; i++) {
         hash = 31*hash+data[i];
      }
      return hash;
   }

   @Override
   final public String toString() {
      return "FrameRectangle ( "+positionOrSize.toString()+sizeOrEncoding.toString()+" )";
   }
}
