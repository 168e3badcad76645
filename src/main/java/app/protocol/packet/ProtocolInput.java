/*
 * A DataInputStream that adds little-endian readers for 16- and 32-bit values, reading straight
 * from the wrapped stream. It also exposes an 8-byte scratch buffer that Decimal.read fills
 * through readFully.
 */
package app.protocol.packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ProtocolInput extends DataInputStream {
   public byte[] buffer;

   public ProtocolInput(InputStream stream) {
      super(stream);
      this.buffer = new byte[8];
   }

   // Reads a 32-bit little-endian value.
   public final int readLittleEndianInt() throws IOException {
      int byte0 = this.in.read();
      int byte1 = this.in.read();
      int byte2 = this.in.read();
      int byte3 = this.in.read();
      int result;
      // read() returns -1 at the end of the stream. OR-ing the four results turns negative if any
      // of them is -1, so a short read throws EOFException and no value is built. Bytes 01 00 00
      // 80 give 0x80000001, a negative int.
      if ((byte0 | byte1 | byte2 | byte3) >= 0) {
         result = (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + byte0;
      } else {
         throw new EOFException();
      }

      return result;
   }

   // Reads a 16-bit little-endian value.
   public final short readLittleEndianShort() throws IOException {
      int byte0 = this.in.read();
      int byte1 = this.in.read();
      if ((byte0 | byte1) >= 0) {
         // The cast to short restores the sign. Bytes FF FF give -1, which callers mask with
         // 0xFFFF to get 65535.
         return (short)((byte1 << 8) + byte0);
      } else {
         throw new EOFException();
      }
   }
}
