/*
 * Pairs two StringValue objects as key and value. Two pairs are equal when both keys and both
 * values are equal. The hash XORs the two parts' hashes, so a pair and the same pair with key and
 * value swapped hash alike.
 */
package app.protocol.packet;

public final class KeyValue {
   public StringValue key = new StringValue();
   public StringValue value = new StringValue();

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof KeyValue)) {
         return false;
      } else {
         KeyValue that = (KeyValue)other;
         boolean equal = this.key.equals(that.key);
         boolean result = false;
         if (equal && this.value.equals(that.value)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // XOR is symmetric, so key "a" with value "b" gives the same hash as key "b" with value "a".
      // equals still tells them apart.
      return this.key.hashCode() ^ this.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("KeyValue");
      builder.append(" ( ");
      builder.append(this.key.toString());
      builder.append(this.value.toString());
      builder.append(" )");
      return builder.toString();
   }
}
