/*
 * Wraps a signed 64-bit value that is read from a PacketInputStream in little-endian byte order
 * and compared by value.
 */
package protocol.packet;

import java.io.IOException;

final public class Int64 {
   public long value = 0L;

   // Reads eight bytes in little-endian order.
   final public void read(PacketInputStream in) throws IOException {
      in.readFully(in.buffer, 0, 8);
      byte[] buffer = in.buffer;
      // Only the top byte stays signed, so it sets the sign of the result; bytes 01 00 00 00 00 00
      // 00 80 give Long.MIN_VALUE + 1.
      value = (((long) buffer[7])<<56)+((((long) buffer[6])&0xFF)<<48)+(((long) (buffer[5]&0xFF))<<40)+((((long) buffer[4])&0xFF)<<32)+(((long) (buffer[3]&0xFF))<<24)+((buffer[2]&0xFF)<<16)+((buffer[1]&0xFF)<<8)+(buffer[0]&0xFF);
   }

   public Int64() {
   }

   public Int64(long value) {
      this.value = value;
   }

   @Override
   final public boolean equals(Object other) {
      return (other instanceof Int64)&&value == ((Int64) other).value;
   }

   @Override
   final public int hashCode() {
      return Long.valueOf(value).hashCode();
   }

   @Override
   final public String toString() {
      return "Int64 ( "+value+" )";
   }
}
