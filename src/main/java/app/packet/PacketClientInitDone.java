/*
 * Signals the end of client initialisation with a single state byte after the header, under header
 * version 17. write emits the header and then the state, and the packet reports a fixed 10-byte
 * payload.
 */
package app.packet;

import java.io.IOException;

public final class PacketClientInitDone extends PacketCodec {
   public PacketHeaderClient header = new PacketHeaderClient();
   public int state = 0;

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      // Only the low 8 bits of state are written, so 256 goes out as 0.
      writer.writeByte((byte)this.state);
   }

   public PacketClientInitDone() {
      // fillHeader swaps in the caller's header, so this version 17 survives only if that header
      // carries it too.
      this.header.version = 17;
   }

   @Override
   public int payloadSize() {
      return 10;
   }

   @Override
   public PacketHeaderClient newHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientInitDone)) {
         return false;
      } else {
         PacketClientInitDone packet = (PacketClientInitDone)other;
         return this.header.equals(packet.header) && this.state == packet.state;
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
