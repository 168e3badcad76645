/*
 * Packs a channel byte, two 16-bit fields and a raw byte payload behind the header. The second
 * 16-bit field, value, also sets how many payload bytes follow. write, read, payloadSize and
 * equals all take that count from value.value masked to 0 to 65535, so data must hold at least
 * that many bytes whenever value is nonzero. The constructor stamps header version 67 and channel
 * 1, with no payload.
 */
package app.packet;

import java.io.IOException;

public final class PacketClientCustomData extends PacketCodec {
   public int channel;
   public PacketHeaderClient header = new PacketHeaderClient();
   public UInt16 key = new UInt16();
   public UInt16 value = new UInt16();
   public byte[] data;

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      writer.writeByte((byte)this.channel);
      writer.writeUInt16(this.key.value);
      writer.writeUInt16(this.value.value);
      byte[] data = this.data;
      if (data != null) {
         // Writes exactly value bytes from the start of data, so the extra bytes of a longer array
         // are not sent. The mask treats the stored count as unsigned, so a stored -1 means 65535.
         writer.write(data, 0, this.value.value & '\uffff');
      }
   }

   public PacketClientCustomData() {
      this.channel = 1;
      this.data = null;
      this.header.version = 67;
   }

   @Override
   public int payloadSize() {
      // For example, value 5 gives 5 + 14 = 19, where 14 is the 9-byte base, the channel byte and
      // the two 16-bit fields.
      return (this.value.value & '\uffff') + 14;
   }

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   public void read(DataReader reader) throws IOException {
      this.header.read(reader);
      this.channel = reader.readByte() & 255;
      this.key.read(reader);
      this.value.read(reader);
      byte[] data = this.data;
      // The existing array is reused when it is big enough, so after a read data may be longer
      // than value and only its first value bytes are current.
      if (data == null || data.length < (this.value.value & '\uffff')) {
         this.data = new byte[this.value.value & '\uffff'];
      }

      reader.readFully(this.data, 0, this.value.value & '\uffff');
   }

   @Override
   public PacketHeaderClient newHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientCustomData)) {
         return false;
      } else {
         PacketClientCustomData packet = (PacketClientCustomData)other;
         boolean equal = this.header.equals(packet.header) && this.channel == packet.channel
               && this.key.equals(packet.key) && this.value.equals(packet.value);

         // Only the first value bytes are compared, so stale bytes past that count in a reused
         // buffer do not affect equality.
         for(int i = 0; i < (this.value.value & '\uffff') && equal; ++i) {
            if (equal && this.data[i] == packet.data[i]) {
               equal = true;
            } else {
               equal = false;
            }
         }

         return equal;
      }
   }

   @Override
   public int hashCode() {
      int hash = this.header.hashCode() ^ (new Integer(this.channel)).hashCode() ^ this.key.hashCode() ^ this.value.hashCode();
      if (this.data != null) {
         // Only the first value bytes are hashed, matching equals.
         for(int i = 0; i < (this.value.value & '\uffff') && i < this.data.length; ++i) {
            hash = 31 * hash + this.data[i];
         }
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientCustomData( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.channel);
      builder.append(" ]");
      builder.append(this.key.toString());
      builder.append(this.value.toString());
      builder.append(" )");
      return builder.toString();
   }
}
