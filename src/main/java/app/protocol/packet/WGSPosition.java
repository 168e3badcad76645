/*
 * Holds a latitude and a longitude, each a Decimal of mantissa and exponent. Positions are equal
 * when both coordinates are equal, and the hash XORs the two Decimal hashes.
 */
package app.protocol.packet;

public final class WGSPosition {
   public Decimal latitude = new Decimal();
   public Decimal longitude = new Decimal();

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof WGSPosition)) {
         return false;
      } else {
         WGSPosition that = (WGSPosition)other;
         boolean equal = this.latitude.equals(that.latitude);
         boolean result = false;
         if (equal && this.longitude.equals(that.longitude)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // XOR is symmetric, so a position and the same position with latitude and longitude swapped
      // hash alike.
      return this.latitude.hashCode() ^ this.longitude.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("WGSPosition");
      builder.append(" ( ");
      builder.append(this.latitude.toString());
      builder.append(this.longitude.toString());
      builder.append(" )");
      return builder.toString();
   }
}
