/*
 * Mutable 8-bit value stored in a signed byte. read takes one byte through
 * DataInputStream.readByte. Callers mask it with 255 for 0..255, so a stored -1 is used as 255.
 * equals casts its argument directly, so it expects another UInt8.
 */
package app.protocol.packet;

import java.io.IOException;

public final class UInt8 {
   public byte value;

   public UInt8() {
      this.value = 0;
   }

   public UInt8(int value) {
      // Keeps the low 8 bits: new UInt8(255) stores -1.
      this.value = (byte)value;
   }

   @Override
   public final boolean equals(Object other) {
      return this.value == ((UInt8)other).value;
   }

   @Override
   public final int hashCode() {
      return Byte.valueOf(this.value).hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      this.value = input.readByte();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UInt8");
      builder.append(" ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
