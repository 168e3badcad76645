/*
 * Carries a header, an unsigned 16-bit length, and that many payload bytes, read and written in
 * that order. The length is held in a signed short and masked with 0xFFFF wherever it counts
 * bytes, so it ranges from 0 to 65535. read reuses the payload buffer when it is large enough.
 * equals and hashCode look only at the first length bytes. The constructor sets messageType to 167
 * on its own header, which fillHeader can replace.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketBinaryVehicleData extends PacketCodec {
   public PacketHeader header;
   public UInt16 length;
   public byte[] payload;

   public PacketBinaryVehicleData() {
      this.header = new PacketHeader();
      this.length = new UInt16();
      this.payload = null;
      this.header.messageType = 167;
   }

   @Override
   public final PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public final int hashCode() {
      int hash = this.header.hashCode() ^ this.length.hashCode();

      // Only the first length bytes contribute, matching equals.
      for(int i = 0; i < (this.length.value & '\uffff'); ++i) {
         hash = 31 * hash + this.payload[i];
      }

      return hash;
   }

   public final void read(ProtocolInput input) throws IOException {
      // The header has to be consumed first, because the length and payload follow it on the
      // stream.
      this.header.read(input);
      this.length.read(input);
      byte[] current = this.payload;
      // A stored length of (short)-1 means 65535 bytes after masking. A larger buffer is kept, and
      // only its first length bytes are refilled, so bytes past that are stale.
      if (current == null || current.length < (this.length.value & '\uffff')) {
         this.payload = new byte[65535 & this.length.value];
      }

      // readFully reads until the whole payload is in, or throws at the end of the stream.
      input.readFully(this.payload, 0, 65535 & this.length.value);
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PacketBinaryVehicleData)) {
         return false;
      } else {
         PacketBinaryVehicleData that = (PacketBinaryVehicleData)other;
         boolean equal;
         if (this.header.equals(that.header) && this.length.equals(that.length)) {
            equal = true;
         } else {
            equal = false;
         }

         // Both payloads are indexed up to this length. Since the lengths already compared equal,
         // both must hold at least that many bytes.
         for(int i = 0; i < (this.length.value & '\uffff') && equal; ++i) {
            if (equal && this.payload[i] == that.payload[i]) {
               equal = true;
            } else {
               equal = false;
            }
         }

         return equal;
      }
   }

   @Override
   public final int getLength() {
      // 2 of the 11 fixed bytes are the length field, leaving 9, the same as the fixed-size
      // packets leave after their bodies. A 100-byte payload gives 111.
      return (this.length.value & '\uffff') + 11;
   }

   @Override
   public final void write(ProtocolOutput output) throws IOException {
      this.header.write(output);
      // Passes the raw short, which writeLittleEndianShort masks, so (short)-1 goes out as two
      // 0xFF bytes.
      output.writeLittleEndianShort(this.length.value);
      byte[] current = this.payload;
      // A null payload writes nothing after the length field.
      if (current != null) {
         output.write(current, 0, 65535 & this.length.value);
      }

   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketBinaryVehicleData");
      builder.append("( ");
      builder.append(this.header.toString());
      builder.append(this.length.toString());
      builder.append(" )");
      return builder.toString();
   }
}
