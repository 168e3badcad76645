/*
 * Holds a one-byte count of non-touch configuration integers plus the array that stores them. Only
 * the first count entries, with count taken as unsigned 0 to 255, affect equals and hashCode.
 * Anything further in the array is ignored.
 */
package app.packet;

/**
 * Class that represents a list of non-touch configuration values
 */
public final class NonTouchConfiguration
{
	public UInt8 count = new UInt8();
	/**
	 * Must hold count entries when count is nonzero, since equals and hashCode index it up to
	 * there.
	 */
	public int[] configurations = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.NonTouchConfiguration))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.NonTouchConfiguration A = this;
        app.packet.NonTouchConfiguration B = (app.packet.NonTouchConfiguration)obj;
        
        equalsB &= A.count.equals(B.count);

        // The 0xFF mask gives the unsigned count, so a byte of -2 means 254 configurations.
        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            // Breaks out as soon as a difference is found, including a count difference.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.configurations[i] == B.configurations[i];
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.count.hashCode();

        // Hash over the first count entries, matching equals.
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // Because each step multiplies by 31, the lists 1,2 and 2,1 hash differently.
            hash = 31 * hash + this.configurations[i];
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "NonTouchConfiguration ( ";

        // Configurations themselves are not printed.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
