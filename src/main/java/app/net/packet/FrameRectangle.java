/*
 * Holds one rectangle record as public mutable fields, where the meaningful length of data comes
 * from flags.value rather than from data.length. equals and hashCode both look only at that prefix
 * of data, so two records whose arrays differ past it still compare and hash alike. toString
 * prints the fixed fields and leaves the bytes out.
 */
package app.net.packet;

public final class FrameRectangle {
   public Rectangle left = new Rectangle();
   public FrameProperties timestamp = new FrameProperties();
   public UInt8 width = new UInt8();
   public UInt8 height = new UInt8();
   public UInt32 flags = new UInt32();
   public byte[] data = null;

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof FrameRectangle)) {
         return false;
      } else {
         FrameRectangle rectangle = (FrameRectangle)other;
         boolean result;
         // The fixed fields are compared first. If any differ, result starts false and the byte
         // loop below never runs its body, because its condition also tests result.
         if(this.left.equals(rectangle.left) && this.timestamp.equals(rectangle.timestamp) && this.width.equals(rectangle.width) && this.height.equals(rectangle.height) && this.flags.equals(rectangle.flags)) {
            result = true;
         } else {
            result = false;
         }

         // Compares data byte by byte up to flags.value and stops at the first mismatch. With
         // flags.value 3, only indexes 0 to 2 count, so later bytes may differ freely.
         for(int index = 0; index < this.flags.value && result; ++index) {
            if(result && this.data[index] == rectangle.data[index]) {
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
      // Only the first flags.value bytes of data are hashed, matching what equals compares.
      int hash = this.left.hashCode() ^ this.timestamp.hashCode() ^ this.width.hashCode() ^ this.height.hashCode() ^ this.flags.hashCode();
      for(int index = 0; this.data != null && index < this.flags.value; ++index) {
         hash = 31 * hash + this.data[index];
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FrameRectangle ( ");
      builder.append(this.left.toString());
      builder.append(this.timestamp.toString());
      builder.append(this.width.toString());
      builder.append(this.height.toString());
      builder.append(this.flags.toString());
      builder.append(" )");
      return builder.toString();
   }
}
