/*
 * Describes the client's opening handshake: a version string, four 16-bit client identifiers, a
 * session id, the screen properties and a session flag. Two counted lists follow: 16-bit custom
 * data codes and single-byte configuration flags. write and read follow the identical field order,
 * and each list goes on the wire as a one-byte count followed by that many entries, so counts
 * range from 0 to 255. payloadSize must match the bytes write produces. The constructor stamps
 * header version 11 with zero session id and flag.
 */
package app.packet;

import java.io.IOException;

public final class PacketClientInit extends PacketCodec {
   public UInt16 clientDevice = new UInt16();
   public UInt16 clientLocale = new UInt16();
   public UInt16 clientName = new UInt16();
   public StringValue clientVersion = new StringValue();
   public NonTouchConfiguration flags = new NonTouchConfiguration();
   public PacketHeaderClient header = new PacketHeaderClient();
   public CustomDataList codes = new CustomDataList();
   public int sessionFlag;
   public int sessionId;
   public FrameProperties screen = new FrameProperties();
   public UInt16 clientPlatform = new UInt16();

   @Override
   public void write(DataWriter writer) throws IOException {
      this.header.write(writer);
      this.clientVersion.write(writer);
      writer.writeUInt16(this.clientName.value);
      writer.writeUInt16(this.clientLocale.value);
      writer.writeUInt16(this.clientPlatform.value);
      writer.writeUInt16(this.clientDevice.value);
      writer.writeUInt32(this.sessionId);
      this.screen.write(writer);
      writer.writeUInt32(this.sessionFlag);
      // The count byte goes before the entries so the reader knows how many 16-bit codes to
      // consume. customData must hold at least count entries for the loop below.
      writer.writeByte(this.codes.count.value);
      // index serves only the flags loop further down; the codes loop uses its own counter.
      int index = 0;

      for(int i = 0; i < (this.codes.count.value & 255); ++i) {
         writer.writeUInt16(this.codes.customData[i]);
      }

      writer.writeByte(this.flags.count.value);

      while(index < (this.flags.count.value & 255)) {
         writer.writeByte(this.flags.configurations[index]);
         ++index;
      }
   }

   public PacketClientInit() {
      this.sessionId = 0;
      this.sessionFlag = 0;
      this.header.version = 11;
   }

   @Override
   public int payloadSize() {
      // The fixed part is the 9-byte base, four 2-byte identifiers, the 4-byte session id, 7 bytes
      // for screen and the 4-byte session flag: 32 bytes beyond the version string.
      int size = this.clientVersion.size() + 9 + 2 + 2 + 2 + 2 + 4 + 7 + 4;
      // two bytes per custom data entry plus its count byte
      size = ((this.codes.count.value & 255) << 1) + 1 + size;
      // For example, a version string of size S with 3 codes and 2 flags gives S + 32 + (6 + 1) +
      // (2 + 1) = S + 42.
      return (this.flags.count.value & 255) + 1 + size;
   }

   @Override
   public void fillHeader(PacketHeaderClient header) {
      this.header = header;
   }

   public void read(DataReader reader) throws IOException {
      this.header.read(reader);
      this.clientVersion.read(reader);
      this.clientName.read(reader);
      this.clientLocale.read(reader);
      this.clientPlatform.read(reader);
      this.clientDevice.read(reader);
      this.sessionId = reader.readUInt32();
      this.screen.read(reader);
      this.sessionFlag = reader.readUInt32();
      this.codes.count.read(reader);
      int[] customData = this.codes.customData;
      int index = 0;
      // Arrays are reused when already long enough, so after a read they may hold more slots than
      // count; only the first count entries belong to this packet.
      if (customData == null || customData.length < (this.codes.count.value & 255)) {
         this.codes.customData = new int[this.codes.count.value & 255];
      }

      for(int i = 0; i < (this.codes.count.value & 255); ++i) {
         // Masking keeps each code unsigned, so a wire value read as -1 is stored as 65535.
         this.codes.customData[i] = reader.readUInt16() & '\uffff';
      }

      this.flags.count.read(reader);
      int[] configurations = this.flags.configurations;
      if (configurations == null || configurations.length < (this.flags.count.value & 255)) {
         this.flags.configurations = new int[this.flags.count.value & 255];
      }

      while(index < (this.flags.count.value & 255)) {
         // Each flag takes one byte on the wire and is stored as 0 to 255.
         this.flags.configurations[index] = reader.readByte() & 255;
         ++index;
      }
   }

   @Override
   public PacketHeaderClient newHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientInit)) {
         return false;
      } else {
         PacketClientInit packet = (PacketClientInit)other;
         return this.header.equals(packet.header)
               && this.clientVersion.equals(packet.clientVersion)
               && this.clientName.equals(packet.clientName)
               && this.clientLocale.equals(packet.clientLocale)
               && this.clientPlatform.equals(packet.clientPlatform)
               && this.clientDevice.equals(packet.clientDevice)
               && this.sessionId == packet.sessionId
               && this.screen.equals(packet.screen)
               && this.sessionFlag == packet.sessionFlag
               && this.codes.equals(packet.codes)
               && this.flags.equals(packet.flags);
      }
   }

   @Override
   public int hashCode() {
      return this.header.hashCode() ^ this.clientVersion.hashCode() ^ this.clientName.hashCode() ^ this.clientLocale.hashCode() ^ this.clientPlatform.hashCode() ^ this.clientDevice.hashCode() ^ (new Integer(this.sessionId)).hashCode() ^ this.screen.hashCode() ^ (new Integer(this.sessionFlag)).hashCode() ^ this.codes.hashCode() ^ this.flags.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientInit( ");
      builder.append(this.header.toString());
      builder.append(this.clientVersion.toString());
      builder.append(this.clientName.toString());
      builder.append(this.clientLocale.toString());
      builder.append(this.clientPlatform.toString());
      builder.append(this.clientDevice.toString());
      builder.append("ENUM[ ");
      builder.append(this.sessionId);
      builder.append(" ]");
      builder.append(this.screen.toString());
      builder.append("ENUM[ ");
      builder.append(this.sessionFlag);
      builder.append(" ]");
      builder.append(this.codes.toString());
      builder.append(this.flags.toString());
      builder.append(" )");
      return builder.toString();
   }
}
