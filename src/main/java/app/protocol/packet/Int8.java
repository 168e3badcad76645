/*
 * Mutable holder for a signed byte, compared by value and hashed as a Byte. equals casts its
 * argument directly, so it expects another Int8.
 */
package app.protocol.packet;

public final class Int8 {
   public byte value;

   public Int8() {
      this.value = 0;
   }

   /**
    * Keeps only the low 8 bits: new Int8(200) stores -56.
    */
   public Int8(int value) {
      this.value = (byte)value;
   }

   @Override
   public final boolean equals(Object other) {
      return this.value == ((Int8)other).value;
   }

   @Override
   public final int hashCode() {
      return Byte.valueOf(this.value).hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Int8");
      builder.append(" ( ");
      builder.append(this.value);
      builder.append(" )");
      return builder.toString();
   }
}
