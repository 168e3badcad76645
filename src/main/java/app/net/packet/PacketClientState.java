/*
 * Two-way packet with a state code and a flags byte after a header, stamped with header.version 35
 * at construction. read and write agree on the order header, state byte, flags byte. payloadSize
 * counts those two bytes on top of the shared 9, and equals requires all three parts to match.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientState extends Packet {
   public PacketHeader header = new PacketHeader();
   /**
    * Starts at 1; read overwrites it with an unsigned value from 0 to 255 taken from the stream.
    */
   public int state = 1;
   public UInt8 stateFlags = new UInt8();

   public PacketClientState() {
      this.header.version = 35;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientState;
      boolean result = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientState packet = (PacketClientState)other;
         if(this.header.equals(packet.header) && this.state == packet.state && this.stateFlags.equals(packet.stateFlags)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ Integer.valueOf(this.state).hashCode() ^ this.stateFlags.hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // Two one-byte fields plus the shared 9 added beyond the body fields.
      return 11;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      // Masking makes the byte unsigned, so 0x80 becomes 128, which write's byte cast turns back
      // into the same byte.
      this.state = input.readByte() & 255;
      this.stateFlags.read(input);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientState( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.state);
      builder.append(" ]");
      builder.append(this.stateFlags.toString());
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.state);
      // stateFlags is written as its raw stored value, with writeByte keeping only the low 8 bits.
      output.writeByte(this.stateFlags.value);
   }
}
