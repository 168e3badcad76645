/*
 * Two-way packet with a support-flags byte and a codec byte after a header, stamped with
 * header.version 61 at construction. read masks each byte to 0 to 255 and write casts each back
 * down to one byte, so a read followed by a write keeps the bytes unchanged. payloadSize is fixed,
 * and equals needs the header and both fields to match.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientVoiceSupportInfo extends Packet {
   public PacketHeader header = new PacketHeader();
   public int supportFlags = 0;
   public int codec = 0;

   public PacketClientVoiceSupportInfo() {
      this.header.version = 61;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientVoiceSupportInfo;
      boolean result = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientVoiceSupportInfo packet = (PacketClientVoiceSupportInfo)other;
         if(this.header.equals(packet.header) && this.supportFlags == packet.supportFlags && this.codec == packet.codec) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.supportFlags).hashCode() ^ Integer.valueOf(this.codec).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // The flags byte and the codec byte, plus the shared 9 added beyond the body fields.
      return 11;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      // supportFlags is read first and codec second. Swapping these lines would mislabel both
      // values against write's order.
      this.supportFlags = input.readByte() & 255;
      this.codec = input.readByte() & 255;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientVoiceSupportInfo( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.supportFlags);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.codec);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      // Values above 255 lose their high bits here; for example, 258 goes out as 2.
      output.writeByte((byte)this.supportFlags);
      output.writeByte((byte)this.codec);
   }
}
