/*
 * Reads, sizes and writes a count byte followed by that many key/value pairs, each key before its
 * value, using StringValue's read, getSize and write. read reuses the items array and any KeyValue
 * objects already in it, allocating only what is missing, so one instance can be refilled many
 * times. size follows the same layout that write produces, so the two must change together.
 * Equality and hashing look only at the first count items.
 */
package app.protocol.packet;

import java.io.IOException;

public final class KeyValueList {
   public UInt8 count = new UInt8();
   public KeyValue[] items = null;

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof KeyValueList)) {
         return false;
      } else {
         KeyValueList that = (KeyValueList)other;
         boolean equal = this.count.equals(that.count);

         for(int i = 0; i < (this.count.value & 255) && equal; ++i) {
            if (equal && this.items[i].equals(that.items[i])) {
               equal = true;
            } else {
               equal = false;
            }
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.count.hashCode();

      // Only the first count items contribute, matching equals.
      for(int i = 0; i < (this.count.value & 255); ++i) {
         hash = 31 * hash + this.items[i].hashCode();
      }

      return hash;
   }

   public final void read(ProtocolInput input) throws IOException {
      // The count is read first, because it decides how many pairs follow on the stream.
      this.count.read(input);
      KeyValue[] current = this.items;
      // Reallocates only when the array is missing or shorter than the new count. A longer array
      // is kept, and its slots past count keep old data that every loop here ignores.
      if (current == null || current.length < (this.count.value & 255)) {
         this.items = new KeyValue[this.count.value & 255];
      }

      for(int i = 0; i < (this.count.value & 255); ++i) {
         current = this.items;
         // A slot filled by an earlier read keeps its object, and the reads below overwrite its
         // key and value in place.
         if (current[i] == null) {
            current[i] = new KeyValue();
         }

         KeyValue item = this.items[i];
         item.key.read(input);
         item.value.read(input);
      }

   }

   // Encoded size: one count byte plus every key and value.
   public final int size() {
      int total = 0;

      for(int i = 0; i < (this.count.value & 255); ++i) {
         KeyValue item = this.items[i];
         // For count 2, with key/value sizes 3+4 and 5+6, total comes to 18 and size returns 19.
         int keySize = item.key.getSize();
         total += item.value.getSize() + keySize;
      }

      return 1 + total;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("KeyValueList");
      builder.append(" ( ");
      builder.append(this.count.toString());
      builder.append(" )");
      return builder.toString();
   }

   public final void write(ProtocolOutput output) throws IOException {
      // Writes the raw byte, so a count of 255 goes out as 0xFF and comes back as 255 through &
      // 255 on the reading side.
      output.writeByte(this.count.value);

      for(int i = 0; i < (this.count.value & 255); ++i) {
         KeyValue item = this.items[i];
         item.key.write(output);
         item.value.write(output);
      }

   }
}
