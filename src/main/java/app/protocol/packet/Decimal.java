/*
 * Holds a number as a signed 64-bit mantissa and a signed 8-bit exponent. read fills them from the
 * stream as eight little-endian bytes followed by one byte. Two instances are equal only when both
 * parts match, and the hash XORs the two parts' hashes.
 */
package app.protocol.packet;

import java.io.IOException;

public final class Decimal {
   public Int64 mantissa = new Int64();
   public Int8 exponent = new Int8();

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof Decimal)) {
         return false;
      } else {
         Decimal that = (Decimal)other;
         boolean equal = this.mantissa.equals(that.mantissa);
         boolean result = false;
         if (equal && this.exponent.equals(that.exponent)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      return this.mantissa.hashCode() ^ this.exponent.hashCode();
   }

   public final void read(ProtocolInput input) throws IOException {
      Int64 mantissa = this.mantissa;
      // Uses the stream's shared 8-byte scratch buffer instead of allocating, so the bytes are
      // turned into the mantissa before any other read can reuse it.
      input.readFully(input.buffer, 0, 8);
      // bytes[7] is left signed so that it carries the mantissa's sign into bit 63. Every lower
      // byte is masked with 255 to stop sign extension; without the mask, a byte of 0x80 would
      // smear ones into the high bits.
      byte[] bytes = input.buffer;
      // 64-bit little-endian mantissa
      mantissa.value = ((long)bytes[7] << 56) + ((long)(bytes[6] & 255) << 48) + ((long)(bytes[5] & 255) << 40) + ((long)(bytes[4] & 255) << 32) + ((long)(bytes[3] & 255) << 24) + ((bytes[2] & 255) << 16) + ((bytes[1] & 255) << 8) + (bytes[0] & 255);
      Int8 exponent = this.exponent;
      if (exponent != null) {
         exponent.value = input.readByte();
      } else {
         throw null;
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Decimal");
      builder.append(" ( ");
      builder.append(this.mantissa.toString());
      builder.append(this.exponent.toString());
      builder.append(" )");
      return builder.toString();
   }
}
