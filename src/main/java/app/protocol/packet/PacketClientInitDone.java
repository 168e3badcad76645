/*
 * Reports the end of client initialisation as a single state byte after a header tagged with
 * message type 17. write emits the header and then the state, getLength fixes the total at 10, and
 * equals, hashCode and toString cover exactly those two parts.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientInitDone extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public int state = 0;

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      // The cast sends only the low 8 bits of state.
      out.writeByte((byte)this.state);
   }

   public PacketClientInitDone() {
      this.header.messageType = 17;
   }

   @Override
   public int getLength() {
      // 10 is the 9-byte base the other packets here add, plus the state byte.
      return 10;
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientInitDone)) {
         return false;
      } else {
         PacketClientInitDone o = (PacketClientInitDone)other;
         return this.header.equals(o.header) && this.state == o.state;
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ (new Integer(this.state)).hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientInitDone( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.state);
      builder.append(" ] )");
      return builder.toString();
   }
}
