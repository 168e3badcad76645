/*
 * Carries a major, minor and patch version as three 16-bit fields after a header tagged with
 * message type 1. write and read visit the parts in the same order, through writeLittleEndianShort
 * and each part's own read, so the two must change together. getLength reports 15 bytes.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientProtocolVersion extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public Version version = new Version();

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      Version version = this.version;
      out.writeLittleEndianShort(version.major.value);
      out.writeLittleEndianShort(version.minor.value);
      out.writeLittleEndianShort(version.patch.value);
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      Version version = this.version;
      version.major.read(in);
      version.minor.read(in);
      version.patch.read(in);
   }

   public PacketClientProtocolVersion() {
      this.header.messageType = 1;
   }

   @Override
   public int getLength() {
      // 15 = 9-byte base + 3 parts of 2 bytes each.
      return 15;
   }

   @Override
   public void fillHeader(PacketHeader header) {
      // Replacing the header drops the message type 1 set by the constructor unless the new header
      // already holds it.
      this.header = header;
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientProtocolVersion)) {
         return false;
      } else {
         PacketClientProtocolVersion o = (PacketClientProtocolVersion)other;
         boolean equal;
         // Both the header and the whole version must match; the three parts are compared through
         // Version's equals.
         if (this.header.equals(o.header) && this.version.equals(o.version)) {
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
