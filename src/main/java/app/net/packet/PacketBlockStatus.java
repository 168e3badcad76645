/*
 * Outbound packet with one status code after a header, stamped with header.version 40 at
 * construction. Its equals, hashCode, toString and write follow the same header-then-one-byte
 * pattern as the other single-code packets. payloadSize is the fixed size of that layout.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketBlockStatus extends Packet {
   public PacketHeader header = new PacketHeader();
   /**
    * Status is kept as an int, but only 0 to 255 survive the byte cast in write. A negative value
    * goes out as its low byte, so -1 becomes 0xFF.
    */
   public int status = 0;

   public PacketBlockStatus() {
      this.header.version = 40;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketBlockStatus;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketBlockStatus packet = (PacketBlockStatus)other;
         boolean result = notEqual;
         // The header is compared first; status decides the result only once the headers match.
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.status == packet.status) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.status).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // One status byte plus the shared 9 added beyond the body fields.
      return 10;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBlockStatus( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.status);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.status);
   }
}
