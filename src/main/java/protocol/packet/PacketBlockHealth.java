/*
 * Builds an outgoing packet of type 0x2a that carries one health byte after the common header.
 * write emits the header first and then the byte, and getSize reports a fixed 10 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketBlockHealth
 */
final public class PacketBlockHealth extends Packet {
   public PacketHeader header = new PacketHeader();
   public int          health = 0;          // 8 BIT INTEGERS
   /*
     -------------------
      BLOCK HEALTH
     -------------------
      UINT8 HEALTH
   */

   public PacketBlockHealth() {
      this.header.type = 0x2a;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // Only the low eight bits of health are sent, so 300 (0x12C) goes out as 44 (0x2C).
      out.writeByte((byte)this.health);
   }

   @Override
   final public void setHeader(PacketHeader header) {
      // Replaces the whole header object, so the type set by the constructor is lost if the new
      // header carries another type.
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
      final PacketBlockHealth cast = (other instanceof PacketBlockHealth)? (PacketBlockHealth)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&(this.health == cast.health);
   }

   @Override
   final public int hashCode() {
      return this.health^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(("PacketBlockHealth( "+this.header.toString())+("ENUM[ "+this.health))+" ] )";
   }
}
