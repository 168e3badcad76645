/*
 * Encodes and decodes a packet of type 0x23 that carries a state byte and an extra byte after the
 * header, for a fixed size of 11 bytes. The state defaults to 1 and is held as an int, while extra
 * is a UInt8 that reads itself from the stream.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketClientState
 */
final public class PacketClientState extends Packet {
   public PacketHeader header = new PacketHeader();
   public int          state  = 1; // OPTIMIZED - 8 BIT INTEGERS
   public UInt8        extra  = new UInt8();
   /*
      UINT8 STATE
      UINT8 EXTRA
      ---------------------------
   */

   public PacketClientState() {
      this.header.type = 0x23;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      // Only the low byte of state is sent, and read masks it back to 0..255, so -1 goes out as FF
      // and comes back as 255.
      out.writeByte((byte)state);
      out.writeByte(extra.value);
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
      // State is the byte right after the header and extra is the byte after that, the same order
      // write uses.
      state=in.readByte()&0xFF;
      extra.read(in);
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientState cast=(other instanceof PacketClientState)? (PacketClientState)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&( this.state == cast.state)&&this.extra.equals(cast.extra);
   }

   @Override
   final public int hashCode() {
      return(this.header.hashCode()^this.state ) ^this.extra.hashCode();
   }

   @Override
   final public String toString() {
      return(((("PacketClientState( "+this.header.toString())+("ENUM[ "+this.state))+" ]")+this.extra.toString())+" )";
   }
}
