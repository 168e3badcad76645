/*
 * Pairs a one-byte count with an int array of custom data and defines equality, hashing and a text
 * form over them. Equality and hashing look only at the first count entries, with count taken as
 * unsigned 0 to 255. Two lists with equal counts and equal leading entries therefore match even if
 * their arrays differ in length.
 */
package app.packet;

public final class CustomDataList
{
	public UInt8 count = new UInt8();
	/**
	 * Must hold at least count entries whenever count is nonzero, since both equals and hashCode
	 * index it that far.
	 */
	public int[] customData = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.CustomDataList))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.CustomDataList A = this;
        app.packet.CustomDataList B = (app.packet.CustomDataList)obj;
        
        equalsB &= A.count.equals(B.count);

        // Masking turns the signed byte into 0 to 255; for example, a byte of -1 means 255
        // entries.
        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            // Once any comparison fails, the loop exits without touching further entries of either
            // array.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.customData[i] == B.customData[i];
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
            hash = 31 * hash + this.customData[i];
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "CustomDataList ( ";

        // The entries are left out of the text form.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
