/*
 * Outbound packet with one health code after a header, stamped with header.version 42 at
 * construction. fillHeader swaps in a caller's header object whole, and newHeader hands that same
 * object back. write emits the header and then a single byte, which matches the fixed payloadSize.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketBlockHealth extends Packet {
   public PacketHeader header = new PacketHeader();
   public int health = 0;

   public PacketBlockHealth() {
      this.header.version = 42;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketBlockHealth;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketBlockHealth packet = (PacketBlockHealth)other;
         boolean result = notEqual;
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.health == packet.health) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.health).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // A one-byte body plus the shared 9 that these packets add beyond the fields after the
      // header.
      return 10;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBlockHealth( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.health);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      // The cast keeps only the low 8 bits of health, so values above 255 wrap; for example, 300
      // is sent as 44.
      output.writeByte((byte)this.health);
   }
}
