/*
 * Outbound packet carrying a 32-bit blacklist value after a header, stamped with header.version 56
 * at construction. write sends the header and then the value as a little-endian int, and
 * payloadSize gives the fixed total for that layout. equals and hashCode cover both parts.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketBlacklistUrgentVehicleData extends Packet {
   public PacketHeader header = new PacketHeader();
   public UInt32 blacklist = new UInt32();

   public PacketBlacklistUrgentVehicleData() {
      this.header.version = 56;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketBlacklistUrgentVehicleData;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketBlacklistUrgentVehicleData packet = (PacketBlacklistUrgentVehicleData)other;
         boolean result = notEqual;
         // The header is compared first; the blacklist value decides the result only once the
         // headers match.
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.blacklist.equals(packet.blacklist)) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ this.blacklist.hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // Four bytes of blacklist plus the shared 9 that every payloadSize here adds beyond the body
      // fields.
      return 13;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBlacklistUrgentVehicleData( ");
      builder.append(this.header.toString());
      builder.append(this.blacklist.toString());
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      // Goes through writeLittleInt, so the 4 bytes are sent low first and counted in the stream's
      // size().
      output.writeLittleInt(this.blacklist.value);
   }
}
