/*
 * Two-way packet holding a session id and two one-byte audio codes after a header, stamped with
 * header.version 59 at construction. write sends the header, the session id as a little-endian
 * int, then audioMode and audioLevel as single bytes. read consumes the same fields in the same
 * order. payloadSize is the fixed total for that layout, and equals and hashCode cover all four
 * fields.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientAudio extends Packet {
   public int audioLevel = 0;
   public int audioMode = 2;
   public PacketHeader header = new PacketHeader();
   public UInt32 sessionId = new UInt32();

   public PacketClientAudio() {
      this.header.version = 59;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientAudio;
      boolean result = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientAudio packet = (PacketClientAudio)other;
         if(this.header.equals(packet.header) && this.sessionId.equals(packet.sessionId) && this.audioMode == packet.audioMode && this.audioLevel == packet.audioLevel) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // XOR-combining means that swapping the audioMode and audioLevel values leaves the hash
      // unchanged. equals still tells such packets apart because it compares each field to its
      // counterpart.
      return this.header.hashCode() ^ this.sessionId.hashCode() ^ Integer.valueOf(this.audioMode).hashCode() ^ Integer.valueOf(this.audioLevel).hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // Four bytes of session id and two single bytes make 6, plus the shared 9 added beyond the
      // body fields.
      return 15;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      this.sessionId.read(input);
      // The & 255 makes each byte unsigned, so 0xFF reads back as 255 rather than -1. The byte
      // cast in write then restores the same byte.
      this.audioMode = input.readByte() & 255;
      this.audioLevel = input.readByte() & 255;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientAudio( ");
      builder.append(this.header.toString());
      builder.append(this.sessionId.toString());
      builder.append("ENUM[ ");
      builder.append(this.audioMode);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.audioLevel);
      builder.append(" ] )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeLittleInt(this.sessionId.value);
      output.writeByte((byte)this.audioMode);
      output.writeByte((byte)this.audioLevel);
   }
}
