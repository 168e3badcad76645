/*
 * Two-way packet carrying a type byte, two 16-bit lengths and a variable-length byte payload after
 * a header, stamped with header.version 67 at construction. dataLength drives everything about the
 * payload: how many bytes read fills, write sends, equals compares, hashCode mixes and payloadSize
 * counts. keyLength is carried through read and write but sizes nothing here. customData may be
 * longer than dataLength, because read reuses an array that is already large enough.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientCustomData extends Packet {
   public byte[] customData = null;
   public UInt16 dataLength = new UInt16();
   public int dataType = 1;
   public PacketHeader header = new PacketHeader();
   public UInt16 keyLength = new UInt16();

   public PacketClientCustomData() {
      this.header.version = 67;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof PacketClientCustomData)) {
         return false;
      } else {
         PacketClientCustomData packet = (PacketClientCustomData)other;
         boolean result;
         if(this.header.equals(packet.header) && this.dataType == packet.dataType && this.keyLength.equals(packet.keyLength) && this.dataLength.equals(packet.dataLength)) {
            result = true;
         } else {
            result = false;
         }

         // The mask reads dataLength as unsigned 0 to 65535, so a stored 0x8000 means 32768 bytes
         // rather than a negative count. The loop stops at the first differing byte.
         for(int index = 0; index < (this.dataLength.value & '\uffff') && result; ++index) {
            if(result && this.customData[index] == packet.customData[index]) {
               result = true;
            } else {
               result = false;
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Only the first dataLength bytes of customData are hashed, as compared by equals.
      int result = this.header.hashCode() ^ Integer.valueOf(this.dataType).hashCode() ^ this.keyLength.hashCode() ^ this.dataLength.hashCode();
      if(this.customData != null) {
         for(int index = 0; index < (this.dataLength.value & '\uffff') && index < this.customData.length; ++index) {
            result = 31 * result + this.customData[index];
         }
      }

      return result;
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   @Override
   public final int payloadSize() {
      // One byte of dataType and 2 each for keyLength and dataLength make 5; the shared 9 brings
      // the constant to 14. For example, dataLength 100 yields 114.
      return (this.dataLength.value & '\uffff') + 14;
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      this.dataType = input.readByte() & 255;
      this.keyLength.read(input);
      this.dataLength.read(input);
      byte[] data = this.customData;
      // Reuses the existing array when it is already long enough, so bytes past dataLength may be
      // left over from an earlier read. Only the first dataLength bytes are meaningful.
      if(data == null || data.length < (this.dataLength.value & '\uffff')) {
         this.customData = new byte[this.dataLength.value & '\uffff'];
      }

      // A single read() may return fewer bytes than requested, so read until the payload is full.
      input.readFully(this.customData, 0, this.dataLength.value & '\uffff');
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientCustomData( ");
      builder.append(this.header.toString());
      builder.append("ENUM[ ");
      builder.append(this.dataType);
      builder.append(" ]");
      builder.append(this.keyLength.toString());
      builder.append(this.dataLength.toString());
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      output.writeByte((byte)this.dataType);
      // keyLength and dataLength go out low byte first, in the same order that read expects them.
      output.writeLittleShort(this.keyLength.value);
      output.writeLittleShort(this.dataLength.value);
      if(this.customData != null) {
         output.write(this.customData, 0, this.dataLength.value & '\uffff');
      }

   }
}
