/*
 * Holds a rectangle header, frame properties, two unsigned-byte origin coordinates, and a byte
 * payload whose size is given by length. equals checks the fixed fields first and then the first
 * length.value bytes of data. hashCode XORs the field hashes with a hash of those same bytes, so
 * data beyond length changes neither result.
 */
package app.protocol.packet;

public final class FrameRectangle {
   public Rectangle header = new Rectangle();
   public FrameProperties properties = new FrameProperties();
   public UInt8 originX = new UInt8();
   public UInt8 originY = new UInt8();
   public UInt32 length = new UInt32();
   public byte[] data = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof FrameRectangle)) {
         return false;
      } else {
         FrameRectangle that = (FrameRectangle)other;
         boolean equal;
         if (this.header.equals(that.header) && this.properties.equals(that.properties)) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.originX.equals(that.originX)) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.originY.equals(that.originY)) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.length.equals(that.length)) {
            equal = true;
         } else {
            equal = false;
         }

         // length.value is a signed int, so a value with its top bit set is negative, and this
         // loop is then skipped. A length of 0 skips it too and leaves data unread, which allows
         // data to be null.
         for(int i = 0; i < this.length.value && equal; ++i) {
            if (equal && this.data[i] == that.data[i]) {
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
      return this.header.hashCode() ^ this.properties.hashCode() ^ this.originX.hashCode() ^ this.originY.hashCode() ^ this.length.hashCode() ^ this.dataHashCode();
   }

   /**
    * Starts from 1 and folds in each of the first length bytes with the multiplier 31. For data
    * {1, 2} with length 2 this gives 31*(31*1+1)+2 = 994.
    */
   private int dataHashCode() {
      int hash = 1;
      for(int i = 0; i < this.length.value; ++i) {
         hash = 31 * hash + this.data[i];
      }
      return hash;
   }

   @Override
   public final String toString() {
      // Leaves the data bytes out and prints only the fixed fields.
      StringBuilder builder = new StringBuilder();
      builder.append("FrameRectangle");
      builder.append(" ( ");
      builder.append(this.header.toString());
      builder.append(this.properties.toString());
      builder.append(this.originX.toString());
      builder.append(this.originY.toString());
      builder.append(this.length.toString());
      builder.append(" )");
      return builder.toString();
   }
}
