/*
 * An outgoing packet made of a header followed by one audio-type byte. The constructor builds its
 * own header with messageType 65 and sets audioType to 1. createHeader hands out that header
 * object, and fillHeader swaps in the caller's header, dropping the one built here together with
 * its messageType. write emits the header and then the type byte.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketAudioTypeResponse extends PacketCodec {
   public PacketHeader header;
   public int audioType;

   public PacketAudioTypeResponse() {
      PacketHeader header = new PacketHeader();
      this.header = header;
      this.audioType = 1;
      header.messageType = 65;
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
      // Fixed size. The body after the header is one byte, so 9 of the 10 are left over, the same
      // remainder the other packets' lengths leave after their bodies.
      return 10;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PacketAudioTypeResponse)) {
         return false;
      } else {
         PacketAudioTypeResponse that = (PacketAudioTypeResponse)other;
         // The headers must match before audioType is compared. Any header difference makes the
         // packets unequal.
         boolean equal = this.header.equals(that.header);
         boolean result = false;
         if (equal) {
            if (this.audioType == that.audioType) {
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
      return this.header.hashCode() ^ Integer.valueOf(this.audioType).hashCode();
   }

   @Override
   public final void write(ProtocolOutput output) throws IOException {
      this.header.write(output);
      // Only the low 8 bits of audioType reach the stream.
      output.writeByte((byte)this.audioType);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketAudioTypeResponse");
      builder.append("( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.audioType);
      builder.append(" ]");
      builder.append(" )");
      return builder.toString();
   }
}
