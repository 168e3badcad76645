/*
 * Outbound packet with a single frame-size byte after a header, stamped with header.version 28 at
 * construction. write sends the header and then that byte, and payloadSize gives the matching
 * fixed size. equals and hashCode cover the header and the size.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketFrameSizeAcknowledge extends Packet {
   public PacketHeader header = new PacketHeader();
   /**
    * Held as an int, but only 0 to 255 survive the byte cast in write, so a size of 1024 would go
    * out as 0.
    */
   public int frameSize = 0;

   public PacketFrameSizeAcknowledge() {
      this.header.version = 28;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      // Keeps the caller's header object itself, so newHeader returns that same instance and later
      // changes to it carry through.
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketFrameSizeAcknowledge;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketFrameSizeAcknowledge packet = (PacketFrameSizeAcknowledge)other;
         boolean result = notEqual;
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.frameSize == packet.frameSize) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.frameSize).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // One body byte plus the shared 9 that every payloadSize here adds.
      return 10;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketFrameSizeAcknowledge( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.frameSize);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.frameSize);
   }
}
