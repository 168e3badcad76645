/*
 * An outgoing packet made of a header followed by a 32-bit vehicle id, with messageType set to 56
 * when the packet is built. Equality needs both the header and the id to match, and the hash XORs
 * the two. createHeader returns the held header, and fillHeader replaces it with the caller's.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketBlacklistUrgentVehicleData extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public UInt32 vehicleId = new UInt32();

   public PacketBlacklistUrgentVehicleData() {
      this.header.messageType = 56;
   }

   @Override
   public final PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final int getLength() {
      // 4 id bytes plus the same 9-byte remainder seen in the other packets' lengths.
      return 13;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PacketBlacklistUrgentVehicleData)) {
         return false;
      } else {
         PacketBlacklistUrgentVehicleData that = (PacketBlacklistUrgentVehicleData)other;
         boolean equal = this.header.equals(that.header);
         boolean result = false;
         if (equal && this.vehicleId.equals(that.vehicleId)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ this.vehicleId.hashCode();
   }

   @Override
   public final void write(ProtocolOutput output) throws IOException {
      this.header.write(output);
      // Writes low byte first, so id 0x01020304 goes out as 04 03 02 01.
      output.writeLittleEndianInt(this.vehicleId.value);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBlacklistUrgentVehicleData");
      builder.append("( ");
      builder.append(this.header.toString());
      builder.append(this.vehicleId.toString());
      builder.append(" )");
      return builder.toString();
   }
}
