/*
 * Asks the peer to start an app. After a header tagged with message type 73 come the app id
 * string, a 32-bit launch argument, a launch-flags rectangle, and two key-value lists for the
 * start and end positions. write and read take the parts in that exact order, with each composite
 * writing or reading itself. getLength sums the fixed widths with the variable sizes reported by
 * the string and the two lists.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketClientStartApp extends PacketCodec {
   public PacketHeader header = new PacketHeader();
   public StringValue appId = new StringValue();
   public UInt32 launchArgs = new UInt32();
   public Rectangle launchFlags = new Rectangle();
   public KeyValueList startPosition = new KeyValueList();
   public KeyValueList endPosition = new KeyValueList();

   @Override
   public void write(ProtocolOutput out) throws IOException {
      this.header.write(out);
      this.appId.write(out);
      // The argument goes out through writeLittleEndianInt, and these are the 4 bytes that
      // getLength counts for it.
      out.writeLittleEndianInt(this.launchArgs.value);
      this.launchFlags.write(out);
      this.startPosition.write(out);
      this.endPosition.write(out);
   }

   public PacketClientStartApp() {
      this.header.messageType = 73;
   }

   @Override
   public int getLength() {
      // The fixed part is the 9-byte base, 4 for launchArgs and 8 for launchFlags, added to the
      // app id size.
      int n = this.appId.getSize() + 9 + 4 + 8;
      n = this.startPosition.size() + n;
      // For example, an app id of size 10 and lists of size 5 and 6 give 10 + 21 + 5 + 6 = 42.
      return this.endPosition.size() + n;
   }

   @Override
   public void fillHeader(PacketHeader header) {
      this.header = header;
   }

   public void read(ProtocolInput in) throws IOException {
      this.header.read(in);
      this.appId.read(in);
      this.launchArgs.read(in);
      this.launchFlags.read(in);
      this.startPosition.read(in);
      this.endPosition.read(in);
   }

   @Override
   public PacketHeader createHeader() {
      return this.header;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof PacketClientStartApp)) {
         return false;
      } else {
         PacketClientStartApp o = (PacketClientStartApp)other;
         return this.header.equals(o.header)
               && this.appId.equals(o.appId)
               && this.launchArgs.equals(o.launchArgs)
               && this.launchFlags.equals(o.launchFlags)
               && this.startPosition.equals(o.startPosition)
               && this.endPosition.equals(o.endPosition);
      }
   }

   @Override
   public int hashCode() {
      // Because the parts are XORed, two parts with equal hashes cancel, so identical start and
      // end lists contribute 0 together.
      return this.header.hashCode() ^ this.appId.hashCode() ^ this.launchArgs.hashCode() ^ this.launchFlags.hashCode() ^ this.startPosition.hashCode() ^ this.endPosition.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PacketClientStartApp( ");
      builder.append(this.header.toString());
      builder.append(this.appId.toString());
      builder.append(this.launchArgs.toString());
      builder.append(this.launchFlags.toString());
      builder.append(this.startPosition.toString());
      builder.append(this.endPosition.toString());
      builder.append(" )");
      return builder.toString();
   }
}
