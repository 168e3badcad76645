/*
 * A DataOutputStream with little-endian writers for 16-, 32- and 64-bit values. Each writer sends
 * its bytes straight to the wrapped stream and then adds them to DataOutputStream's inherited
 * written counter through countBytes. That keeps size() in step with what these writers emit. The
 * 8-byte buffer is scratch space for the 64-bit writer.
 */
package app.protocol.packet;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProtocolOutput extends DataOutputStream {
   public byte[] buffer;

   public ProtocolOutput(OutputStream stream) {
      super(stream);
      this.buffer = new byte[8];
   }

   // Adds to the written byte count, saturating at Integer.MAX_VALUE.
   public final void countBytes(int count) {
      int previous = this.written;
      int total;
      // An int sum that overflows wraps to a negative number, so this case clamps: a written count
      // of Integer.MAX_VALUE - 1 plus 4 stays at Integer.MAX_VALUE.
      if (previous + count < 0) {
         total = Integer.MAX_VALUE;
      } else {
         total = previous + count;
      }

      this.written = total;
   }

   // Writes a 32-bit little-endian value.
   public final void writeLittleEndianInt(int value) throws IOException {
      this.out.write(value & 255);
      this.out.write(value >>> 8 & 255);
      this.out.write(value >>> 16 & 255);
      // value >>> 24 already lies in 0..255, so no mask is needed here.
      this.out.write(value >>> 24);
      this.countBytes(4);
   }

   // Writes a 64-bit little-endian value.
   public final void writeLittleEndianLong(long value) throws IOException {
      // Fills the shared buffer lowest byte first and sends all 8 bytes in one call.
      byte[] bytes = this.buffer;
      bytes[7] = (byte)((int)(value >>> 56));
      bytes[6] = (byte)((int)(value >>> 48));
      bytes[5] = (byte)((int)(value >>> 40));
      bytes[4] = (byte)((int)(value >>> 32));
      bytes[3] = (byte)((int)(value >>> 24));
      bytes[2] = (byte)((int)(value >>> 16));
      bytes[1] = (byte)((int)(value >>> 8));
      bytes[0] = (byte)((int)(value >>> 0));
      this.out.write(bytes, 0, 8);
      this.countBytes(8);
   }

   // Writes a 16-bit little-endian value.
   public final void writeLittleEndianShort(int value) throws IOException {
      // Only the low 16 bits are written. 70000 is 0x11170, so it goes out as 70 11.
      this.out.write(value & 255);
      this.out.write(value >>> 8 & 255);
      this.countBytes(2);
   }
}
