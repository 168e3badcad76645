/*
 * Holds three 16-bit parts. Two versions are equal only when major, minor and patch all match. The
 * hash XORs the three part hashes, so versions whose parts are only reordered hash alike and are
 * then told apart by equals.
 */
package app.protocol.packet;

public final class Version {
   public UInt16 major = new UInt16();
   public UInt16 minor = new UInt16();
   public UInt16 patch = new UInt16();

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof Version)) {
         return false;
      } else {
         Version that = (Version)other;
         boolean equal = this.major.equals(that.major);
         boolean result = false;
         // minor is checked only after major matched, and patch only after both, so the first
         // difference settles the result.
         if (equal && this.minor.equals(that.minor)) {
            equal = true;
         } else {
            equal = false;
         }

         if (equal && this.patch.equals(that.patch)) {
            result = true;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Because XOR is order-free, 1.2.3 and 2.1.3 get the same hash.
      return this.major.hashCode() ^ this.minor.hashCode() ^ this.patch.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Version");
      builder.append(" ( ");
      builder.append(this.major.toString());
      builder.append(this.minor.toString());
      builder.append(this.patch.toString());
      builder.append(" )");
      return builder.toString();
   }
}
