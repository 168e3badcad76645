/*
 * Encodes and decodes a packet of type 45 that holds a 16-bit value and a signed 64-bit extra
 * after the header. write and read handle the fields in the same order: header, then value, then
 * extra. getSize counts 9 + 2 + 8 = 19 bytes.
 */
package protocol.packet;

import java.io.IOException;

final public class PacketClientCustomDataInt extends Packet {
   // PACKET DATA //
   public PacketHeader header = new PacketHeader();
   public int          value  = 1;          // 16 BIT INTEGERS
   public Int64        extra  = new Int64();
   /*
      INT16 VALUE
      INT64 EXTRA
     -------------------------------------
   */

   public PacketClientCustomDataInt() {
      this.header.type = 45;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // The value is cast to short and written low byte first, so 70000 (0x11170) goes out as its
      // low 16 bits, 4464 (0x1170).
      out.writeShortLE((short)this.value);
      out.writeLongLE(this.extra.value);
   }

   @Override
   final public void setHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   final public PacketHeader getHeader() {
      return this.header;
   }

   @Override
   final public int getSize() {
      return 9+2+8;
   }

   final public void read(PacketInputStream in) throws IOException {
      this.header.read(in);
      // Masking with 0xFFFF undoes the sign extension, so the wire bytes FF FF read back as 65535
      // rather than -1.
      this.value = in.readShortLE()&0xFFFF;
      this.extra.read(in);
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientCustomDataInt cast = (other instanceof PacketClientCustomDataInt)? (PacketClientCustomDataInt)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&(this.value == cast.value)&&this.extra.equals(cast.extra);
   }

   @Override
   final public int hashCode() {
      return(this.value^this.extra.hashCode())^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(((("PacketClientCustomDataInt( "+this.header.toString())+("ENUM[ "+this.value))+" ]")+this.extra.toString())+" )";
   }
}
