/*
 * Holds descriptive fields for one app: its id, name, icon, version string, author, category
 * details, and a major and minor number. It also has an optional signature byte array. equals and
 * hashCode both see the signature only through its first three bytes, and toString prints every
 * field except the signature.
 */
package app.protocol.packet;

/**
 * App metadata record. The signature array is null until assigned; equals and hashCode allow for
 * that.
 */
public final class AppInformation {
   public UInt32 appIcon = new UInt32();
   public StringValue appId = new StringValue();
   public StringValue appName = new StringValue();
   public StringValue appVersion;
   public int majorVersion;
   public int minorVersion;
   public StringValue appAuthor = new StringValue();
   public CategoryList appDetails = new CategoryList();
   public byte[] signature = null;

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof AppInformation)) {
         return false;
      } else {
         AppInformation o = (AppInformation)other;
         boolean areEqual = this.appId.equals(o.appId)
               && this.appName.equals(o.appName)
               && this.appIcon.equals(o.appIcon)
               && this.appVersion.equals(o.appVersion)
               && this.appAuthor.equals(o.appAuthor)
               && this.appDetails.equals(o.appDetails)
               && this.majorVersion == o.majorVersion
               && this.minorVersion == o.minorVersion;

         // If either side lacks a signature, the objects are equal only when both lack one and all
         // other fields match.
         if (this.signature == null || o.signature == null) {
            return areEqual && this.signature == o.signature;
         }

         // Both arrays are read at indexes 0 to 2, so non-null signatures must hold at least three
         // bytes; bytes after the third never affect equality.
         for(int i = 0; i < 3 && areEqual; ++i) {
            if (areEqual && this.signature[i] == o.signature[i]) {
               areEqual = true;
            } else {
               areEqual = false;
            }
         }

         return areEqual;
      }
   }

   @Override
   public int hashCode() {
      // The signature contributes only the contents of its first 3 bytes, matching equals.
      return this.appId.hashCode() ^ this.appName.hashCode() ^ this.appIcon.hashCode() ^ this.appVersion.hashCode() ^ this.appAuthor.hashCode() ^ this.appDetails.hashCode() ^ (new Integer(this.majorVersion)).hashCode() ^ (new Integer(this.minorVersion)).hashCode() ^ this.signatureHash();
   }

   private int signatureHash() {
      if (this.signature == null) {
         return 0;
      }
      int h = 0;
      // Math.min lets a shorter array fold fewer bytes. For example, signature {1, 2, 3} folds to
      // (1 * 31 + 2) * 31 + 3 = 1026, and a null signature contributes 0.
      for(int i = 0; i < Math.min(3, this.signature.length); ++i) {
         h = 31 * h + this.signature[i];
      }
      return h;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AppInformation ( ");
      builder.append(this.appId.toString());
      builder.append(this.appName.toString());
      builder.append(this.appIcon.toString());
      builder.append(this.appVersion.toString());
      builder.append(this.appAuthor.toString());
      builder.append(this.appDetails.toString());
      builder.append("ENUM[ ");
      builder.append(this.majorVersion);
      builder.append(" ]");
      builder.append("ENUM[ ");
      builder.append(this.minorVersion);
      builder.append(" ] )");
      return builder.toString();
   }

   public AppInformation() {
      // Field initializers run before this body, so every StringValue and list field is non-null
      // once construction ends.
      this.appVersion = new StringValue();
      this.majorVersion = 0;
      this.minorVersion = 0;
   }
}
