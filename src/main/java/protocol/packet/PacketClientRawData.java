/*
 * Builds an outgoing packet of type 0x83 that sends a 16-bit length and then a RawDataContainer
 * after the header. write sends this.length before the container, while getSize adds 13 to the
 * container's own length masked to 0..65535.
 */
package protocol.packet;

import java.io.IOException;

/**
 * PacketClientRawData
 */
final public class PacketClientRawData extends Packet {
   public PacketHeader      header  = new PacketHeader();
   public UInt16            length  = new UInt16();
   public RawDataContainer  rawData = new RawDataContainer();

   public PacketClientRawData() {
      this.header.type = 0x83;
   }

   @Override
   final public void write(PacketOutputStream out) throws IOException {
      this.header.write(out);
      out.writeShortLE(length.value);
      rawData.write(out);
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
      // Masking with 0xFFFF treats the stored length as unsigned, so a stored -1 counts as 65535
      // bytes, giving a size of 2 + 11 + 65535 = 65548.
      return 2+11+(this.rawData.length.value&0xFFFF);
   }

   @Override
   final public boolean equals(Object other) {
      final PacketClientRawData cast = (other instanceof PacketClientRawData)? (PacketClientRawData)other: null;
      return(cast != null)&&this.header.equals(cast.header)&&this.length.equals(cast.length)&&this.rawData.equals(cast.rawData);
   }

   @Override
   final public int hashCode() {
      return(this.header.hashCode()^this.length.hashCode())^this.rawData.hashCode();
   }

   @Override
   final public String toString() {
      return(("PacketClientRawData( "+this.header.toString())+this.length.toString())+this.rawData.toString()+" )";
   }
}
