/*
 * Holds up to 255 key/value string pairs behind a one-byte count and moves them to and from a
 * stream. read takes the count, then each key and value in turn, and write emits the same layout.
 * size reports its length in bytes. The pairs array and its KeyValue objects are reused across
 * reads where they fit, so repeated reads avoid reallocation.
 */
package app.packet;

import java.io.IOException;

public final class KeyValueList
{
	public UInt8 count = new UInt8();
	public KeyValue[] pairs = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.KeyValueList))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.KeyValueList A = this;
        app.packet.KeyValueList B = (app.packet.KeyValueList)obj;
        
        equalsB &= A.count.equals(B.count);

        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.pairs[i].equals(B.pairs[i]);
        }

        return equalsB;
    }

    public void read(DataReader s) throws IOException
    {
        this.count.read(s);

        // A longer array from an earlier read is kept. Slots past count keep their old contents,
        // and every method here ignores them.
        if (this.pairs == null || this.pairs.length < (this.count.value & 0xFF))
        {
            this.pairs = new KeyValue[this.count.value & 0xFF];
        }

        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // Reusing an existing KeyValue also lets each StringValue keep its byte array when
            // that array is large enough.
            if (this.pairs[i] == null)
            {
                this.pairs[i] = new KeyValue();
            }

            // The key is read before the value, matching the order write emits.
            this.pairs[i].key.read(s);

            this.pairs[i].value.read(s);
        }
    }

    public void write(DataWriter s) throws IOException
    {
        // Write the number of key value pairs
        s.writeByte(this.count.value);

        // Write all of the key value pairs
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // Needs count non-null pairs. The count byte written comes from the field, not from
            // the array length.
            this.pairs[i].key.write(s);

            this.pairs[i].value.write(s);
        }
    }
    
    public int size()
    {
        int size = 0;

        // Add the size of all of the key value pairs
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            size += this.pairs[i].key.size();

            size += this.pairs[i].value.size();
        }

        // The 1 is the count byte. For one pair with a 2-byte key and a 3-byte value, the size is
        // 1 + (3+2) + (3+3) = 12, because each StringValue adds 3 bytes of encoding and length.
        return 1 + size;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.count.hashCode();

        // Hashes the first count pairs, the same ones that equals compares.
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // Multiplies by 31 before adding each pair, so the order of pairs affects the hash.
            hash = 31 * hash + this.pairs[i].hashCode();
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "KeyValueList ( ";

        // The text shows the count only.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
