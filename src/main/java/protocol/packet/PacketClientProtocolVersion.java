/*
 * Encodes and decodes a packet of type 1 that carries a major, minor and patch version number
 * after the header. write sends the three numbers as little-endian 16-bit values, and read fills
 * them back in the same order. getSize reports a fixed 9 + 3 × 2 = 15 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketClientProtocolVersion
 */
final public class PacketClientProtocolVersion extends Packet {
   public PacketHeader header   = new PacketHeader();
   public Version      versions = new Version();
   /*
      PROTOCOL VERSION
     -------------------
      UINT16 VERSION MAJOR
      UINT16 VERSION MINOR
      UINT16 VERSION PATCH
   */

   public PacketClientProtocolVersion() {
      this.header.type = 1;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // The order major, minor, patch must match read below, because the numbers carry no tags on
      // the wire.
      out.writeShortLE(this.versions.major.value);
      out.writeShortLE(this.versions.minor.value);
      out.writeShortLE(this.versions.patch.value);
   }

   @Override
   final public void setHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   final public PacketHeader getHeader() {
      return this.header;
   }

   @Override
   final public int getSize() {
      return 15;
   }

   final public void read(PacketInputStream in) throws IOException {
      this.header.read(in);
      this.versions.major.read(in);
      this.versions.minor.read(in);
      this.versions.patch.read(in);
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientProtocolVersion cast = (other instanceof PacketClientProtocolVersion)? (PacketClientProtocolVersion)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&this.versions.equals(cast.versions);
   }

   @Override
   final public int hashCode() {
      // Mixes only the Version hash with the header hash, which keeps it consistent with equals,
      // since equals compares the same two parts.
      return this.header.hashCode()^this.versions.hashCode();
   }

   @Override
   final public String toString() {
      return("PacketClientProtocolVersion( "+this.header.toString())+this.versions.toString()+" )";
   }
}
