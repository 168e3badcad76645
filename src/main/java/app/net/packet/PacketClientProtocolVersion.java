/*
 * Two-way packet carrying a three-part version after a header, stamped with header.version 1 at
 * construction. read fills the Version fields already held, in the order major, minor, build.
 * write sends them as three little-endian shorts in that same order. payloadSize is the fixed
 * total, and equals and hashCode compare the header and the whole version.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientProtocolVersion extends Packet {
   public PacketHeader header = new PacketHeader();
   public Version versionTriple = new Version();

   public PacketClientProtocolVersion() {
      this.header.version = 1;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientProtocolVersion;
      boolean notEqual = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientProtocolVersion packet = (PacketClientProtocolVersion)other;
         boolean result = notEqual;
         // The header is compared first; the version decides the result only once the headers
         // match.
         if(this.header.equals(packet.header)) {
            result = notEqual;
            if(this.versionTriple.equals(packet.versionTriple)) {
               result = true;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ this.versionTriple.hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // Three 2-byte parts make 6, plus the shared 9 added beyond the body fields.
      return 15;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      // Reads into the Version object already held, so any other reference to versionTriple sees
      // the new numbers.
      Version version = this.versionTriple;
      version.major.read(input);
      version.minor.read(input);
      version.build.read(input);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientProtocolVersion( ");
      builder.append(this.header.toString());
      builder.append(this.versionTriple.toString());
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      Version version = this.versionTriple;
      output.writeLittleShort(version.major.value);
      output.writeLittleShort(version.minor.value);
      output.writeLittleShort(version.build.value);
   }
}
