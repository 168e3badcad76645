/*
 * Reports a voice session's mode and session id, one byte each, after a header tagged with message
 * type 63. read and write both take mode first and then session id, and getLength fixes the total
 * at 11.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientVoiceSessionStatus extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public int mode = 0;
   public int sessionId = 0;

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   public PacketClientVoiceSessionStatus() {
      this.header.messageType = 63;
   }

   @Override
   public int getLength() {
      // 11 = 9-byte base + mode byte + session id byte.
      return 11;
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      this.mode = in.readByte() & 255;
      // Masking with 255 keeps each value in 0 to 255.
      this.sessionId = in.readByte() & 255;
   }

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      out.writeByte((byte)this.mode);
      // Only the low 8 bits are sent, so a session id of 257 goes out as 1 and reads back as 1.
      // Equality after a round trip therefore needs values already in 0 to 255.
      out.writeByte((byte)this.sessionId);
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientVoiceSessionStatus)) {
         return false;
      } else {
         PacketClientVoiceSessionStatus o = (PacketClientVoiceSessionStatus)other;
         return this.header.equals(o.header) && this.mode == o.mode && this.sessionId == o.sessionId;
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ (new Integer(this.mode)).hashCode() ^ (new Integer(this.sessionId)).hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientVoiceSessionStatus( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.mode);
      builder.append(" ]ENUM[ ");
      builder.append(this.sessionId);
      builder.append(" ] )");
      return builder.toString();
   }
}
