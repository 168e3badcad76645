/*
 * Wraps a long so it can be compared, hashed and printed as one field of a packet structure.
 */
package app.packet;

public final class Int64
{
	public long value = 0;

    /**
     * Starts at zero, the same as the field initializer.
     */
    public Int64()
    {
        this.value = 0;
    }

    public Int64(long iValue)
    {
        this.value = iValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equalsB = true;

        
        
        app.packet.Int64 A = this;
        app.packet.Int64 B = (app.packet.Int64)obj;
        
        equalsB &= A.value == B.value;

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // Long's hash XORs the high and low 32 bits, so 1L and 1L << 32 both hash to 1.
        hash ^= ((Long)this.value).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "Int64 ( ";

        s += this.value;

        s += " )";

        return s;
    }
}
