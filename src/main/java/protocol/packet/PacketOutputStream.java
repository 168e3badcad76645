/*
 * Extends DataOutputStream with little-endian writes of 16-, 32- and 64-bit values. Each method
 * writes straight to the wrapped stream, which skips the inherited counting, so each one then
 * calls addWritten to keep the byte count right.
 */
package protocol.packet;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PacketOutputStream extends DataOutputStream {
   public byte buffer[]= new byte[8];

   public PacketOutputStream(OutputStream in_stream) {
      super(in_stream);
   }

   final public void writeLongLE(long value) throws IOException {
      // Fills the shared buffer with the least significant byte at index 0 and sends all eight
      // bytes in one write; 0x0102030405060708 goes out as 08 07 06 05 04 03 02 01.
      buffer[7]=(byte) (value >>> 56);
      buffer[6]=(byte) (value >>> 48);
      buffer[5]=(byte) (value >>> 40);
      buffer[4]=(byte) (value >>> 32);
      buffer[3]=(byte) (value >>> 24);
      buffer[2]=(byte) (value >>> 16);
      buffer[1]=(byte) (value >>> 8);
      buffer[0]=(byte) value;
      out.write(buffer, 0, 8);
      addWritten(8);
   }

   final public void writeShortLE(int value) throws IOException {
      out.write(value&0xFF);
      out.write((value>>>8)&0xFF);
      addWritten(2);
   }

   final public void writeIntLE(int value) throws IOException {
      out.write(value&0xFF);
      out.write((value>>>8)&0xFF);
      out.write((value>>>16)&0xFF);
      out.write(value>>>24);
      addWritten(4);
   }

   // Clamps the counter at Integer.MAX_VALUE on overflow.
   final public void addWritten(int count) {
      final int total = written+count;
      // For example, written at Integer.MAX_VALUE - 2 plus 8 would wrap to a negative total and is
      // held at Integer.MAX_VALUE instead.
      written = total<0? Integer.MAX_VALUE: total;
   }
}
