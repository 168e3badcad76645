/*
 * Encodes and decodes a packet of type 43 that carries a 16-bit value followed by an EncodedString
 * payload. write and read walk the header, the value and the payload in that order. getSize adds
 * the payload's own size to 9 + 2 bytes, so the total grows with the string.
 */
package protocol.packet;

import java.io.IOException;

final public class PacketClientCustomMessage extends Packet {
   // PACKET DATA //
   public PacketHeader  header   = new PacketHeader();
   public int           value    = 1; // 16 BIT INTEGERS
   public EncodedString payload  = new EncodedString();

   public PacketClientCustomMessage() {
      this.header.type = 43;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      out.writeShortLE((short)this.value);
      this.payload.write(out);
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
      // Calls payload.getSize on each use, so the result follows any change made to the payload
      // after construction.
      return (9+2)+this.payload.getSize();
   }

   final public void read(PacketInputStream in) throws IOException {
      this.header.read(in);
      // The 16-bit value is masked to 0..65535, so a value of 40000 reads back as 40000 and not as
      // -25536.
      this.value = in.readShortLE()&0xFFFF;
      this.payload.read(in);
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientCustomMessage cast = (other instanceof PacketClientCustomMessage)? (PacketClientCustomMessage)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&(this.value == cast.value)&&this.payload.equals(cast.payload);
   }

   @Override
   final public int hashCode() {
      return(this.value^this.payload.hashCode())^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(((("PacketClientCustomMessage( "+this.header.toString())+("ENUM[ "+this.value))+" ]")+this.payload.toString())+" )";
   }
}
