/*
 * Extends DataInputStream with little-endian reads of 16- and 32-bit values, plus a shared
 * eight-byte scratch buffer that Int64.read fills.
 */
package protocol.packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class PacketInputStream extends DataInputStream {
   public byte buffer[]= new byte[8];

   public PacketInputStream(InputStream in_stream) {
      super(in_stream);
   }

   final public int readIntLE() throws IOException {
      int int_0 = this.in.read();
      final int int_1 = this.in.read();
      final int int_2 = this.in.read();
      final int int_3 = this.in.read();
      // read returns -1 at end of stream, so the OR of the four results is negative if any byte is
      // missing; otherwise the bytes 01 02 03 04 give 0x04030201.
      if((int_3|int_2|int_1|int_0)<0) {
         throw new EOFException();
      }
      return (int_3<<24)+(int_2<<16)+(int_1<<8)+int_0;
   }

   final public short readShortLE() throws IOException {
      final int byte_0 = this.in.read();
      final int byte_1 = this.in.read();
      if((byte_1|byte_0)<0) {
         throw new EOFException();
      }
      return(short)((byte_1<<8)+byte_0);
   }
}
