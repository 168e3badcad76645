/*
 * Requests an app icon. After a header tagged with message type 71 come two 16-bit fields (name,
 * then id), the screen size and finally an icon string. write and read share that order, which
 * differs from the field declaration order, so edits must follow write rather than the
 * declarations. getLength adds the icon string's own size to a fixed 20 bytes.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientRequestAppIcon extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public StringValue icon = new StringValue();
   public UInt16 id = new UInt16();
   public UInt16 name = new UInt16();
   public FrameProperties screenSize = new FrameProperties();

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      out.writeLittleEndianShort(this.name.value);
      out.writeLittleEndianShort(this.id.value);
      this.screenSize.write(out);
      this.icon.write(out);
   }

   public PacketClientRequestAppIcon() {
      this.header.messageType = 71;
   }

   @Override
   public int getLength() {
      // The 20 is the 9-byte base, 2 for name, 2 for id and 7 left for screenSize; for example, an
      // icon of size 12 gives 32.
      return this.icon.getSize() + 20;
   }

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      this.name.read(in);
      this.id.read(in);
      this.screenSize.read(in);
      this.icon.read(in);
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientRequestAppIcon)) {
         return false;
      } else {
         PacketClientRequestAppIcon o = (PacketClientRequestAppIcon)other;
         return this.header.equals(o.header)
               && this.name.equals(o.name)
               && this.id.equals(o.id)
               && this.screenSize.equals(o.screenSize)
               && this.icon.equals(o.icon);
      }
   }

   @Override
   public int hashCode() {
      // XOR is symmetric, so swapping name and id values leaves the hash unchanged even though
      // equals tells the two packets apart.
      return this.header.hashCode() ^ this.name.hashCode() ^ this.id.hashCode() ^ this.screenSize.hashCode() ^ this.icon.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientRequestAppIcon( ");
      builder.append(this.header.toString());
      builder.append(this.name.toString());
      builder.append(this.id.toString());
      builder.append(this.screenSize.toString());
      builder.append(this.icon.toString());
      builder.append(" )");
      return builder.toString();
   }
}
