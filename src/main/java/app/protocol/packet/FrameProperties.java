/*
 * Holds four fields that read and write handle in the same order: a channel byte, a rate byte, a
 * 32-bit little-endian offset and a count byte, which makes 7 bytes in all. Keep the two methods
 * in step, because each is the inverse of the other. channel and rate are stored as unsigned ints
 * from 0 to 255 and cast back to a byte on write. Equality needs all four fields to match, and the
 * hash XORs them.
 */
package app.protocol.packet;

import java.io.IOException;

public final class FrameProperties {
   /**
    * channel and rate start at 1 and offset at 0 until read overwrites them.
    */
   public int channel = 1;
   public int rate = 1;
   public int offset = 0;
   public UInt8 count = new UInt8();

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof FrameProperties)) {
         return false;
      } else {
         FrameProperties that = (FrameProperties)other;
         boolean equal;
         if (this.channel == that.channel && this.rate == that.rate) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.offset == that.offset) {
            equal = true;
         } else {
            equal = false;
         }

         boolean result = false;
         if (equal && this.count.equals(that.count)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.valueOf(this.channel).hashCode() ^ Integer.valueOf(this.rate).hashCode() ^ Integer.valueOf(this.offset).hashCode() ^ this.count.hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      // & 255 turns the signed byte into 0..255, so a wire byte 0xC8 becomes 200 and not -56.
      this.channel = input.readByte() & 255;
      this.rate = input.readByte() & 255;
      this.offset = input.readLittleEndianInt();
      this.count.read(input);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FrameProperties");
      builder.append(" ( ");
      builder.append("ENUM[ ");
      builder.append(this.channel);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.rate);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.offset);
      builder.append(" ]");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }

   public final void write(ProtocolOutput output) throws IOException {
      // The cast keeps the low 8 bits. A channel of 300 is written as 44, and read returns 44.
      output.writeByte((byte)this.channel);
      output.writeByte((byte)this.rate);
      output.writeLittleEndianInt(this.offset);
      // Writes the count's raw signed byte, which UInt8.read stores back unchanged.
      output.writeByte(this.count.value);
   }
}
