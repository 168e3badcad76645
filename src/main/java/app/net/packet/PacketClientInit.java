/*
 * Two-way startup packet with a header stamped with header.version 11. After the header come
 * device info, several 16-bit and 32-bit settings, a timestamp and a counted list of 16-bit
 * values. read and write handle these in the same fixed order, and payloadSize adds up their
 * sizes, with the device info and the list as the only variable parts. equals and hashCode cover
 * every field, and the list is compared through its own equals.
 */
package app.net.packet;

import java.io.IOException;

public final class PacketClientInit extends Packet {
   public UInt16 capabilities = new UInt16();
   public StringValue deviceInfo = new StringValue();
   public PacketHeader header = new PacketHeader();
   public FrameProperties timestamp = new FrameProperties();
   public CustomDataList extraData = new CustomDataList();
   public int mode = 0;
   public UInt16 frameRate = new UInt16();
   public UInt16 screenHeight = new UInt16();
   public UInt16 screenWidth = new UInt16();
   public int flags = 0;

   public PacketClientInit() {
      this.header.version = 11;
   }

   @Override
   public final void fillHeader(PacketHeader header) {
      this.header = header;
   }

   @Override
   public final boolean equals(Object other) {
      boolean isSameType = other instanceof PacketClientInit;
      boolean result = false;
      if(!isSameType) {
         return false;
      } else {
         PacketClientInit packet = (PacketClientInit)other;
         if(this.header.equals(packet.header) && this.deviceInfo.equals(packet.deviceInfo) && this.screenWidth.equals(packet.screenWidth) && this.screenHeight.equals(packet.screenHeight) && this.frameRate.equals(packet.frameRate) && this.capabilities.equals(packet.capabilities) && this.mode == packet.mode && this.timestamp.equals(packet.timestamp) && this.flags == packet.flags && this.extraData.equals(packet.extraData)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.header.hashCode() ^ this.deviceInfo.hashCode() ^ this.screenWidth.hashCode() ^ this.screenHeight.hashCode() ^ this.frameRate.hashCode() ^ this.capabilities.hashCode() ^ Integer.valueOf(this.mode).hashCode() ^ this.timestamp.hashCode() ^ Integer.valueOf(this.flags).hashCode() ^ this.extraData.hashCode();
   }

   @Override
   public final PacketHeader newHeader() {
      return this.header;
   }

   /**
    * The terms follow write's field order: 9, four 2-byte fields, a 4-byte int, 7, another 4-byte
    * int and the count byte, adding to a constant 33. For example, a getLength() of 5 with 3 list
    * entries gives 5 + 33 + 6 = 44.
    */
   @Override
   public final int payloadSize() {
      // the extra data list is a count byte followed by two bytes per entry
      return this.deviceInfo.getLength() + 9 + 2 + 2 + 2 + 2 + 4 + 7 + 4 + 1 + ((this.extraData.count.value & 255) << 1);
   }

   public final void read(LittleEndianInputStream input) throws IOException {
      this.header.read(input);
      this.deviceInfo.read(input);
      this.screenWidth.read(input);
      this.screenHeight.read(input);
      this.frameRate.read(input);
      this.capabilities.read(input);
      // mode and flags are read as whole little-endian ints, 4 bytes each, unlike the one-byte
      // codes in the other packets.
      this.mode = input.readLittleInt();
      this.timestamp.read(input);
      this.flags = input.readLittleInt();
      CustomDataList list = this.extraData;
      list.count.read(input);
      int[] values = list.values;
      // Grows the values array only when it is too small for count. A larger leftover array is
      // kept, and its entries past count are not meaningful.
      if(values == null || values.length < (list.count.value & 255)) {
         list.values = new int[list.count.value & 255];
      }

      for(int index = 0; index < (list.count.value & 255); ++index) {
         int[] target = list.values;
         int value = input.readLittleShort();
         // readLittleShort returns a signed short, so the mask turns 0xFFFF back into 65535 before
         // it is stored as an int.
         target[index] = value & '\uffff';
      }

   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientInit( ");
      builder.append(this.header.toString());
      builder.append(this.deviceInfo.toString());
      builder.append(this.screenWidth.toString());
      builder.append(this.screenHeight.toString());
      builder.append(this.frameRate.toString());
      builder.append(this.capabilities.toString());
      builder.append("ENUM[ ");
      builder.append(this.mode);
      builder.append(" ]");
      builder.append(this.timestamp.toString());
      builder.append("ENUM[ ");
      builder.append(this.flags);
      builder.append(" ]");
      builder.append(this.extraData.toString());
      builder.append(" )");
      return builder.toString();
   }

   @Override
   public final void write(LittleEndianOutputStream output) throws IOException {
      this.header.write(output);
      this.deviceInfo.write(output);
      output.writeLittleShort(this.screenWidth.value);
      output.writeLittleShort(this.screenHeight.value);
      output.writeLittleShort(this.frameRate.value);
      output.writeLittleShort(this.capabilities.value);
      output.writeLittleInt(this.mode);
      this.timestamp.write(output);
      output.writeLittleInt(this.flags);
      CustomDataList list = this.extraData;
      // writeByte keeps the low 8 bits, which is the same count that the & 255 loops use.
      output.writeByte(list.count.value);

      // The order must mirror read exactly: the count byte, then count little-endian shorts.
      for(int index = 0; index < (list.count.value & 255); ++index) {
         output.writeLittleShort(list.values[index]);
      }

   }
}
