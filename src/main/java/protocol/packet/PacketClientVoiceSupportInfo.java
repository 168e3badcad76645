/*
 * Encodes and decodes a packet of type 0x3D that holds two one-byte values, TIAS_SupportInclude
 * and TIAS_VersionInt, after the header. write sends them in field order, and read takes them back
 * in that order, masked to 0..255. getSize gives a fixed 11 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketClientVoiceSupportInfo
 */
final public class PacketClientVoiceSupportInfo extends Packet {
   public PacketHeader header = new PacketHeader();
   public int           TIAS_SupportInclude	= 0;	 // OPTIMIZED - 8 BIT INTEGERS
   public int           TIAS_VersionInt	= 0;	 // OPTIMIZED - 8 BIT INTEGERS

   public PacketClientVoiceSupportInfo() {
      this.header.type = 0x3D;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      out.writeByte((byte)this.TIAS_SupportInclude);
      // Written right after TIAS_SupportInclude; read expects the same order, so swapping these
      // two lines would swap the values on the receiving side.
      out.writeByte((byte)this.TIAS_VersionInt);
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
      return 9+2;
   }

   final public void read(PacketInputStream in) throws IOException {
      this.header.read(in);
      this.TIAS_SupportInclude = in.readByte()&0xFF;
      // Masking with 0xFF turns a wire byte of 0x80 into 128 instead of -128.
      this.TIAS_VersionInt = in.readByte()&0xFF;
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientVoiceSupportInfo cast = (other instanceof PacketClientVoiceSupportInfo)? (PacketClientVoiceSupportInfo)other: null;
      return((cast != null)&&this.header.equals(cast.header)&&( this.TIAS_SupportInclude == cast.TIAS_SupportInclude ))&&(this.TIAS_VersionInt == cast.TIAS_VersionInt);
   }

   @Override
   final public int hashCode() {
      return( this.TIAS_SupportInclude) ^ (this.TIAS_VersionInt)^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(((("PacketClientVoiceSupportInfo( "+this.header.toString()))+("ENUM[ ")+this.TIAS_SupportInclude)+" ]ENUM[ "+this.TIAS_VersionInt)+" ] )";
   }
}
