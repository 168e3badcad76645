/*
 * Builds an outgoing packet of type 0x18 that carries one sequence byte after the header; getSize
 * reports a fixed 10 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketFrameCompressionAcknowledge
 */
final public class PacketFrameCompressionAcknowledge extends Packet {
   public PacketHeader header   = new PacketHeader();
   public int          sequence = 0; // 8 BIT INTEGERS
   /*
      UINT8 SEQUENCE
     -------------------
   */

   public PacketFrameCompressionAcknowledge() {
      this.header.type = 0x18;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // Only the low eight bits are sent, so a sequence kept as an int wraps on the wire: 256 is
      // sent as 0 and 257 as 1.
      out.writeByte((byte)this.sequence);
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
      return 10;
   }

   @Override
   final public boolean equals(Object other) {
      final PacketFrameCompressionAcknowledge cast = (other instanceof PacketFrameCompressionAcknowledge)? (PacketFrameCompressionAcknowledge)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&(this.sequence == cast.sequence);
   }

   @Override
   final public int hashCode() {
      return this.sequence^this.header.hashCode();
   }

   @Override
   final public String toString() {
      // Prints the sequence inside ENUM[ ] after the header text, the same layout the other
      // one-byte packets use.
      return(("PacketFrameCompressionAcknowledge( "+this.header.toString())+("ENUM[ "+this.sequence))+" ] )";
   }
}
