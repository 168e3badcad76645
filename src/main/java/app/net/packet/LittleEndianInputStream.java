/*
 * Adds little-endian int and short readers to DataInputStream, whose own readInt and readShort are
 * big-endian. Each method reads raw bytes from the wrapped stream and assembles them low byte
 * first.
 */
package app.net.packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianInputStream extends DataInputStream {
   public byte[] buffer = new byte[8];

   public LittleEndianInputStream(InputStream stream) {
      super(stream);
   }

   public final int readLittleInt() throws IOException {
      int byte0 = this.in.read();
      int byte1 = this.in.read();
      int byte2 = this.in.read();
      int byte3 = this.in.read();
      int result;
      // read() returns -1 at end of stream, so OR-ing the four results is negative if any read
      // failed. That case becomes an EOFException instead of a garbage value.
      if((byte3 | byte2 | byte1 | byte0) >= 0) {
         result = (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + byte0;
      } else {
         throw new EOFException();
      }

      return result;
   }

   public final short readLittleShort() throws IOException {
      int byte0 = this.in.read();
      int byte1 = this.in.read();
      int result;
      if((byte1 | byte0) >= 0) {
         // Bytes 0x34 then 0x12 give 0x1234. The cast back to short makes 0xFF, 0xFF read as -1.
         result = (byte1 << 8) + byte0;
      } else {
         throw new EOFException();
      }

      return (short)result;
   }
}
