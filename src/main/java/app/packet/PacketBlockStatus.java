/*
 * Models a fixed-size client packet whose body is a single status byte after the header. The
 * constructor stamps header version 40, write emits the header and then the status, and equals,
 * hashCode and toString all cover just those two parts.
 */
package app.packet;

import java.io.IOException;

public final class PacketBlockStatus extends PacketCodec {
   public PacketHeaderClient header = new PacketHeaderClient();
   public int status = 0;

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   public PacketBlockStatus() {
      this.header.version = 40;
   }

   @Override
   public int payloadSize() {
      // 10 is the 9-byte base that the other packets here also add, plus the one status byte.
      return 10;
   }

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      // The cast keeps only the low 8 bits, so a status of 300 goes out as 44.
      writer.writeByte((byte)this.status);
   }

   @Override
   public PacketHeaderClient newHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketBlockStatus)) {
         return false;
      } else {
         PacketBlockStatus packet = (PacketBlockStatus)other;
         return this.header.equals(packet.header) && this.status == packet.status;
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ (new Integer(this.status)).hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBlockStatus( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.status);
      builder.append(" ] )");
      return builder.toString();
   }
}
