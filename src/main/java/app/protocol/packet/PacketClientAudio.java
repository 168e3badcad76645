/*
 * Carries a header, a 32-bit sample rate, a codec byte and a channel-count byte. read and write
 * handle the fields in that same order and must stay mirrored. The constructor sets messageType to
 * 59, and codec starts at 2 and channels at 0 until read fills them. Equality needs all four
 * fields to match, checked in order, and the hash XORs them.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientAudio extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public UInt32 sampleRate = new UInt32();
   public int codec = 2;
   public int channels = 0;

   public PacketClientAudio() {
      this.header.messageType = 59;
   }

   @Override
   public final PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final int getLength() {
      // 4 sample-rate bytes, 1 codec byte and 1 channel byte make 6, and with the 9-byte remainder
      // that the other packets' lengths share this gives 15.
      return 15;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PacketClientAudio)) {
         return false;
      } else {
         PacketClientAudio that = (PacketClientAudio)other;
         // Each later check runs only while the earlier ones matched, so a header mismatch alone
         // settles the result.
         boolean equal = this.header.equals(that.header);
         boolean result = false;
         if (equal) {
            if (this.sampleRate.equals(that.sampleRate)) {
               equal = true;
            } else {
               equal = false;
            }
         } else {
            equal = false;
         }

         if (equal) {
            if (this.codec == that.codec) {
               equal = true;
            } else {
               equal = false;
            }
         } else {
            equal = false;
         }

         if (equal) {
            if (this.channels == that.channels) {
               equal = true;
            } else {
               equal = false;
            }
         } else {
            equal = false;
         }

         if (equal) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ this.sampleRate.hashCode() ^ Integer.valueOf(this.codec).hashCode() ^ Integer.valueOf(this.channels).hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      this.header.read(input);
      this.sampleRate.read(input);
      // & 255 keeps both enum bytes in 0..255, so a wire byte 0xC8 is stored as 200 and not -56.
      this.codec = input.readByte() & 255;
      this.channels = input.readByte() & 255;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientAudio");
      builder.append("( ");
      builder.append(this.header.toString());
      builder.append(this.sampleRate.toString());
      builder.append("ENUM[ ");
      builder.append(this.codec);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.channels);
      builder.append(" ]");
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(ProtocolOutput output) throws IOException {
      this.header.write(output);
      output.writeLittleEndianInt(this.sampleRate.value);
      // The cast keeps the low 8 bits, undoing the mask in read for any value from 0 to 255.
      output.writeByte((byte)this.codec);
      output.writeByte((byte)this.channels);
   }
}
