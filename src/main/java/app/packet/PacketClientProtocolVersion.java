/*
 * Exchanges a three-part protocol version (major, minor and patch), each as a 16-bit field after
 * the header, under header version 1. write and read take the parts in that same order, so
 * changing one order without the other shifts every later field in the stream. payloadSize fixes
 * the total at 15.
 */
package app.packet;

import java.io.IOException;

public final class PacketClientProtocolVersion extends PacketCodec {
   public PacketHeaderClient header = new PacketHeaderClient();
   public Version version = new Version();

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      // The local alias reads the version object once; its three parts are written straight from
      // their stored values.
      Version version = this.version;
      writer.writeUInt16(version.major.value);
      writer.writeUInt16(version.minor.value);
      writer.writeUInt16(version.patch.value);
   }

   public void read(DataReader reader) throws IOException {
      this.header.read(reader);
      Version version = this.version;
      version.major.read(reader);
      version.minor.read(reader);
      version.patch.read(reader);
   }

   public PacketClientProtocolVersion() {
      this.header.version = 1;
   }

   @Override
   public int payloadSize() {
      // 15 = 9-byte base + three 2-byte parts.
      return 15;
   }

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   @Override
   public PacketHeaderClient newHeader() {
      // Returns the live header rather than a new one, so edits to it change what write emits.
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientProtocolVersion)) {
         return false;
      } else {
         PacketClientProtocolVersion packet = (PacketClientProtocolVersion)other;
         boolean equal;
         if (this.header.equals(packet.header) && this.version.equals(packet.version)) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ this.version.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientProtocolVersion( ");
      builder.append(this.header.toString());
      builder.append(this.version.toString());
      builder.append(" )");
      return builder.toString();
   }
}
