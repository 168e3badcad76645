/*
 * Outbound packet carrying one audio-type code after a header. The constructor stamps
 * header.version 65, and fillHeader can replace that by swapping in another header object. write
 * emits the header and then the code as a single byte, and payloadSize reports the fixed size of
 * that layout.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketAudioTypeResponse extends Packet {
   public PacketHeader header = new PacketHeader();
   /**
    * Defaults to 1. Only the low 8 bits reach the wire, so 257 would be sent as 1.
    */
   public int audioType = 1;

   public PacketAudioTypeResponse() {
      this.header.version = 65;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      // Stores the caller's object itself, so later changes to that header show up in this packet,
      // and newHeader returns that same object.
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketAudioTypeResponse;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketAudioTypeResponse packet = (PacketAudioTypeResponse)other;
         boolean result = notEqual;
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.audioType == packet.audioType) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // One byte for audioType plus the 9 that every payloadSize in these packets adds beyond the
      // fields after the header. A 4-byte body gives 13 by the same rule.
      return 10;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketAudioTypeResponse( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.audioType);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.audioType);
   }
}
