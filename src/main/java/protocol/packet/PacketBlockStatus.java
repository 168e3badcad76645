/*
 * Builds an outgoing packet of type 40 that carries one status byte after the common header. write
 * emits the header and then the byte, and getSize gives a fixed 10 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketBlockStatus
 */
final public class PacketBlockStatus extends Packet {
   public PacketHeader header = new PacketHeader();
   public int          status = 0;          // OPTIMIZED - 8 BIT INTEGERS
   /*
      BLOCK STATUS
     -------------------
      UINT8 STATUS
   */

   public PacketBlockStatus() {
      this.header.type = 40;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // Only the low byte of status is written, so a value of 256 goes out as 0.
      out.writeByte((byte)this.status);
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
      final PacketBlockStatus cast = (other instanceof PacketBlockStatus)? (PacketBlockStatus)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&(this.status == cast.status);
   }

   @Override
   final public int hashCode() {
      // Equal packets share header and status, so XOR-ing their hashes keeps hashCode consistent
      // with equals.
      return this.status^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(("PacketBlockStatus( "+this.header.toString())+("ENUM[ "+this.status))+" ] )";
   }
}
