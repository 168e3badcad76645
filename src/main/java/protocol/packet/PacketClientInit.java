/*
 * Encodes and decodes a packet of type 11 that holds a name, a screen width and height, three
 * one-byte settings and a 32-bit session id. write and read process the fields in the same order.
 * getSize adds the name's variable size to 20 fixed bytes: 9 + 2 + 2 + 1 + 1 + 1 + 4. The defaults
 * are mode 0, quality 2 and flags 1.
 */
package protocol.packet;

import java.io.IOException;

final public class PacketClientInit extends Packet {
   public PacketHeader  header = new PacketHeader();
   public EncodedString name   = new EncodedString();
   public UInt16        screenWidth  = new UInt16();
   public UInt16        screenHeight = new UInt16();
   public int           mode    = 0; // OPTIMIZED - 8 BIT INTEGERS
   public int           quality = 2; // OPTIMIZED - 8 BIT INTEGERS
   public int           flags   = 1; // OPTIMIZED - 8 BIT INTEGERS
   public UInt32        sessionId = new UInt32();
   /*
      UINT8 MODE
      UINT8 QUALITY
      UINT8 FLAGS
      UINT32 SESSION ID
   */

   public PacketClientInit() {
      // 1 + 8 + 2 evaluates to type 11.
      this.header.type = 1+8+2;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      header.write(out);
      name.write(out);
      out.writeShortLE(screenWidth.value);
      out.writeShortLE(screenHeight.value);
      // The three settings are cut to their low byte on write and masked back to 0..255 on read,
      // so values above 255 do not survive a round trip.
      out.writeByte((byte)mode); 
      out.writeByte((byte)quality);
      out.writeByte((byte)flags); 
      out.writeIntLE(sessionId.value);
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
      return 9+name.getSize()+2+2+1+1+1+4;
   }

   final public void read(PacketInputStream in) throws IOException {
      header.read(in);
      name.read(in);
      screenWidth.read(in);
      screenHeight.read(in);
      mode = in.readByte()&0xFF;
      quality = in.readByte()&0xFF;
      flags = in.readByte()&0xFF;
      sessionId.read(in);
   }

   @Override
   final public boolean equals(Object other) {
      PacketClientInit cast = (other instanceof PacketClientInit)? (PacketClientInit)other: null;
      return(( cast != null)&&this.header.equals(cast.header)&&this.name.equals(cast.name)&&this.screenWidth.equals(cast.screenWidth)&&this.screenHeight.equals(cast.screenHeight)&&( this.mode == cast.mode)&&( this.quality == cast.quality)&&(this.flags == cast.flags))&&this.sessionId.equals(cast.sessionId);
   }

   @Override
   final public int hashCode() {
      // XOR of all the field hashes, so equal packets hash alike; swapping width and height still
      // gives the same hash.
      return((((((this.header.hashCode()^this.name.hashCode())^this.screenWidth.hashCode())^this.screenHeight.hashCode())^this.mode )^this.quality )^this.flags )^this.sessionId.hashCode();
   }

   @Override
   final public String toString() {
      return(((((((((("PacketClientInit( "+this.header.toString())+this.name.toString())+this.screenWidth.toString())+this.screenHeight.toString())+("ENUM[ "+this.mode))+(" ]ENUM[ "+this.quality))+" ]ENUM[ ")+this.flags)+" ]")+this.sessionId.toString())+" )";
   }
}
