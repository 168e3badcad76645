/*
 * Holds up to 255 Touch records behind a one-byte count. Equality and hashing walk the first count
 * entries and use Touch's own equals and hashCode. The touches array must therefore hold that many
 * non-null elements.
 */
package app.packet;

/**
 * Class that represents a list of Touch structures
 */
public final class TouchList
{
	public UInt8 count = new UInt8(); // Number of touches
	/**
	 * Null until filled. It needs count non-null entries whenever count is nonzero.
	 */
	public app.packet.Touch[] touches = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.TouchList))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.TouchList A = this;
        app.packet.TouchList B = (app.packet.TouchList)obj;
        
        equalsB &= A.count.equals(B.count);

        // The unsigned count gives 0 to 255 iterations; a stored byte of -1 means 255.
        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            // Returns early on the first mismatch, so a count mismatch compares no touches.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.touches[i].equals(B.touches[i]);
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.count.hashCode();

        // Element-wise hash over the first count entries, matching equals.
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // The factor of 31 makes the hash depend on the order of the touches.
            hash = hash * 31 + this.touches[i].hashCode();
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "TouchList ( ";

        // Individual touches are not printed.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
