/*
 * Carries one audio setting after the header: a 32-bit audio value, then a volume byte and a
 * balance byte. write and read walk the same order (header, audio, volume, balance), so a written
 * packet reads back field for field. payloadSize must stay in step with that layout. The
 * constructor stamps header version 59 and a default volume of 2.
 */
package app.packet;

import java.io.IOException;

public final class PacketClientAudio extends PacketCodec {
   public PacketHeaderClient header = new PacketHeaderClient();
   public UInt32 audio = new UInt32();
   public int balance;
   public int volume;

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      writer.writeUInt32(this.audio.value);
      writer.writeByte((byte)this.volume);
      writer.writeByte((byte)this.balance);
   }

   public PacketClientAudio() {
      this.volume = 2;
      this.balance = 0;
      this.header.version = 59;
   }

   @Override
   public int payloadSize() {
      // 15 = 9-byte base + 4 for audio + 1 for volume + 1 for balance.
      return 15;
   }

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   public void read(DataReader reader) throws IOException {
      this.header.read(reader);
      this.audio.read(reader);
      // Masking with 255 returns each byte as 0 to 255, so a byte written from 200 reads back as
      // 200 rather than -56.
      this.volume = reader.readByte() & 255;
      this.balance = reader.readByte() & 255;
   }

   @Override
   public PacketHeaderClient newHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientAudio)) {
         return false;
      } else {
         PacketClientAudio packet = (PacketClientAudio)other;
         return this.header.equals(packet.header) && this.audio.equals(packet.audio)
               && this.volume == packet.volume && this.balance == packet.balance;
      }
   }

   @Override
   public int hashCode() {
      // Because the parts are XORed, equal volume and balance cancel out; for example, 2 ^ 2
      // contributes 0.
      return this.header.hashCode() ^ this.audio.hashCode() ^ (new Integer(this.volume)).hashCode() ^ (new Integer(this.balance)).hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientAudio( ");
      builder.append(this.header.toString());
      builder.append(this.audio.toString());
      builder.append("ENUM[ ");
      builder.append(this.volume);
      builder.append(" ]ENUM[ ");
      builder.append(this.balance);
      builder.append(" ] )");
      return builder.toString();
   }
}
