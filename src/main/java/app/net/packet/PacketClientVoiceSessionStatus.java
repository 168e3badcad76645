/*
 * Two-way packet holding two one-byte codes, session state and then voice status, after a header
 * stamped with header.version 63. read and write handle the codes in that same order, each as a
 * single byte, with read treating it as unsigned. payloadSize is the fixed header-plus-two-bytes
 * total, and equals and hashCode use the header and both codes.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientVoiceSessionStatus extends Packet {
   public PacketHeader header = new PacketHeader();
   public int sessionState = 0;
   public int voiceStatus = 0;

   public PacketClientVoiceSessionStatus() {
      this.header.version = 63;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientVoiceSessionStatus;
      boolean result = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientVoiceSessionStatus packet = (PacketClientVoiceSessionStatus)other;
         if(this.header.equals(packet.header) && this.sessionState == packet.sessionState && this.voiceStatus == packet.voiceStatus) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // XOR-combining means swapped code values hash alike. equals still tells them apart because
      // it compares each field to its counterpart.
      return this.header.hashCode() ^ Integer.valueOf(this.sessionState).hashCode() ^ Integer.valueOf(this.voiceStatus).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // Two bytes of codes plus the shared 9 added beyond the body fields.
      return 11;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      // The order matters: the first byte after the header is sessionState and the second is
      // voiceStatus, exactly as write emits them.
      this.sessionState = input.readByte() & 255;
      this.voiceStatus = input.readByte() & 255;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientVoiceSessionStatus( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.sessionState);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.voiceStatus);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.sessionState);
      output.writeByte((byte)this.voiceStatus);
   }
}
