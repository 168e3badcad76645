/*
 * Pairs two StringValue objects, a key and a value. Equality and hashing are built from each
 * StringValue's own equals and hashCode.
 */
package app.packet;

public final class KeyValue
{
	public StringValue key = new StringValue();
	public StringValue value = new StringValue();

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.KeyValue))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.KeyValue A = this;
        app.packet.KeyValue B = (app.packet.KeyValue)obj;
        
        equalsB &= A.key.equals(B.key);
        
        equalsB &= A.value.equals(B.value);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // XOR is symmetric, so swapping key and value gives the same hash, although equals still
        // tells the two apart.
        hash ^= this.key.hashCode();

        hash ^= this.value.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "KeyValue ( ";

        // Key is printed before value, with no separator between them.
        s += this.key.toString();

        s += this.value.toString();

        s += " )";

        return s;
    }
}
