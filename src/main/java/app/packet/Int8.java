/*
 * Wraps a signed byte for comparison, hashing and printing as a packet field.
 */
package app.packet;

public final class Int8
{
	public byte value = 0;

    public Int8()
    {
        this.value = 0;
    }

    public Int8(int iValue)
    {
        // Keeps only the low 8 bits: 200 becomes -56 and 256 becomes 0.
        this.value = (byte)iValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equalsB = true;

        
        
        app.packet.Int8 A = this;
        app.packet.Int8 B = (app.packet.Int8)obj;
        
        equalsB &= A.value == B.value;

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // Byte's hash is the byte's value itself, for example -56.
        hash ^= ((Byte)this.value).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "Int8 ( ";

        s += this.value;

        s += " )";

        return s;
    }
}
