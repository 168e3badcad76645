/*
 * Encodes and decodes a packet of type 0x3F that holds two one-byte values, TIAS_SessionState and
 * TIAS_VoiceActivityState, after the header. write and read handle them in the same order, and
 * read masks each byte to 0..255. getSize gives a fixed 9 + 2 = 11 bytes.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketClientVoiceSessionStatus
 */
final public class PacketClientVoiceSessionStatus extends Packet {
   public PacketHeader header 		= new PacketHeader();
   public int TIAS_SessionState 	= 0; 	// OPTIMIZED - 8 BIT INTEGERS
   public int TIAS_VoiceActivityState = 0; 	// OPTIMIZED - 8 BIT INTEGERS

   public PacketClientVoiceSessionStatus() {
      this.header.type = 0x3F;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // Each value is cut to its low byte, so anything outside 0..255 changes on the way out; 257
      // is sent as 1.
      out.writeByte((byte)this.TIAS_SessionState);
      out.writeByte((byte)this.TIAS_VoiceActivityState);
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
      this.TIAS_SessionState = in.readByte()&0xFF;
      this.TIAS_VoiceActivityState = in.readByte()&0xFF;
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientVoiceSessionStatus cast = (other instanceof PacketClientVoiceSessionStatus)? (PacketClientVoiceSessionStatus)other: null;
      return((cast != null)&&this.header.equals(cast.header)&&( this.TIAS_SessionState == cast.TIAS_SessionState ))&&(this.TIAS_VoiceActivityState == cast.TIAS_VoiceActivityState);
   }

   @Override
   final public int hashCode() {
      // XOR of the two states and the header hash, so equal packets hash alike; swapped states
      // such as 1 and 2 against 2 and 1 give the same hash.
      return( this.TIAS_SessionState) ^ (this.TIAS_VoiceActivityState)^this.header.hashCode();
   }

   @Override
   final public String toString() {
      return(((("PacketClientVoiceSessionStatus( "+this.header.toString()))+("ENUM[ ")+this.TIAS_SessionState)+" ]ENUM[ "+this.TIAS_VoiceActivityState)+" ] )";
   }

}
