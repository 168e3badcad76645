/*
 * Sends exactly three settings bytes after a header tagged with message type 69. read fills a
 * three-byte array and write sends the first three bytes of settings when it is set. equals and
 * hashCode look at those same three bytes, and getLength is fixed at 12.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientSettings extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public byte[] settings = null;

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   public PacketClientSettings() {
      this.header.messageType = 69;
   }

   @Override
   public int getLength() {
      // 12 = 9-byte base + 3 settings bytes.
      return 12;
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      byte[] settings = this.settings;
      // An existing array of three or more bytes is reused, and only its first three bytes are
      // overwritten.
      if (settings == null || settings.length < 3) {
         this.settings = new byte[3];
      }

      in.readFully(this.settings, 0, 3);
   }

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      byte[] settings = this.settings;
      if (settings != null) {
         // An array longer than three bytes sends only its first three.
         out.write(settings, 0, 3);
      }
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientSettings)) {
         return false;
      } else {
         PacketClientSettings o = (PacketClientSettings)other;
         boolean equal = this.header.equals(o.header);

         if (this.settings == null || o.settings == null) {
            // A null on either side makes the packets equal only when both are null and the
            // headers match.
            return equal && this.settings == o.settings;
         }

         for(int i = 0; i < 3 && equal; ++i) {
            if (equal && this.settings[i] == o.settings[i]) {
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
      int hash = this.header.hashCode();
      byte[] settings = this.settings;
      if (settings != null) {
         for(int i = 0; i < 3; ++i) {
            // For example, settings {1, 0, 2} turn header hash H into ((H * 31 + 1) * 31 + 0) * 31
            // + 2.
            hash = 31 * hash + settings[i];
         }
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientSettings( ");
      builder.append(this.header.toString());
      builder.append(" )");
      return builder.toString();
   }
}
