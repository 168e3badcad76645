/*
 * Adds little-endian int, short and long writers to DataOutputStream, whose own writers are
 * big-endian. These writers go straight to the wrapped stream and so bypass DataOutputStream's own
 * counting. Each one therefore calls incrementWritten to keep size() in step with the bytes
 * written.
 */
package app.net.packet;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class LittleEndianOutputStream extends DataOutputStream {
   public byte[] buffer = new byte[8];

   public LittleEndianOutputStream(OutputStream stream) {
      super(stream);
   }

   // Adds to the byte count, clamping at Integer.MAX_VALUE on overflow.
   public final void incrementWritten(int count) {
      int total = this.written + count;
      int clamped = total;
      // Past Integer.MAX_VALUE the int sum wraps negative, and that sign is how overflow is
      // detected here.
      if(total < 0) {
         clamped = Integer.MAX_VALUE;
      }

      this.written = clamped;
   }

   public final void writeLittleInt(int value) throws IOException {
      // The low byte goes first, so 0x12345678 is written as 78 56 34 12.
      this.out.write(value & 255);
      this.out.write(value >>> 8 & 255);
      this.out.write(value >>> 16 & 255);
      // No mask is needed here because the unsigned shift leaves only the top 8 bits.
      this.out.write(value >>> 24);
      this.incrementWritten(4);
   }

   public final void writeLittleLong(long value) throws IOException {
      byte[] bytes = this.buffer;
      // The bytes are laid out low first in the reused buffer, then sent in a single 8-byte write
      // call.
      bytes[7] = (byte)((int)(value >>> 56));
      bytes[6] = (byte)((int)(value >>> 48));
      bytes[5] = (byte)((int)(value >>> 40));
      bytes[4] = (byte)((int)(value >>> 32));
      bytes[3] = (byte)((int)(value >>> 24));
      bytes[2] = (byte)((int)(value >>> 16));
      bytes[1] = (byte)((int)(value >>> 8));
      bytes[0] = (byte)((int)value);
      this.out.write(bytes, 0, 8);
      this.incrementWritten(8);
   }

   public final void writeLittleShort(int value) throws IOException {
      this.out.write(value & 255);
      this.out.write(value >>> 8 & 255);
      this.incrementWritten(2);
   }
}
