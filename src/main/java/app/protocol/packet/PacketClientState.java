/*
 * Reports a client state byte and a one-byte flag after a header tagged with message type 35.
 * write and read both handle state before flag, and getLength fixes the total at 11. A new packet
 * starts with state 1.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientState extends PacketCodec {
   public UInt8 flag = new UInt8();
   public PacketHeader header = new PacketHeader();
   public int state = 1;

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      out.writeByte((byte)this.state);
      // flag writes its stored value directly, while state above is cast, which keeps only its low
      // 8 bits.
      out.writeByte(this.flag.value);
   }

   public PacketClientState() {
      this.header.messageType = 35;
   }

   @Override
   public int getLength() {
      // 11 = 9-byte base + state byte + flag byte.
      return 11;
   }

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      // Masking returns the state as 0 to 255, so a byte sent from 200 reads back as 200.
      this.state = in.readByte() & 255;
      this.flag.read(in);
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientState)) {
         return false;
      } else {
         PacketClientState o = (PacketClientState)other;
         boolean equal;
         if (this.header.equals(o.header) && this.state == o.state && this.flag.equals(o.flag)) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ (new Integer(this.state)).hashCode() ^ this.flag.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientState( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.state);
      builder.append(" ]");
      builder.append(this.flag.toString());
      builder.append(" )");
      return builder.toString();
   }
}
