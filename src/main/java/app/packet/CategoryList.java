/*
 * Holds a one-byte count and an array of category integers, and gives them value equality, hashing
 * and a short text form. The count is read as unsigned, from 0 to 255. Only the first count
 * entries take part in equals and hashCode, so entries past that index are ignored.
 */
package app.packet;

public final class CategoryList
{
	public UInt8 count = new UInt8();
	/**
	 * Null until filled. When count is nonzero, it must hold at least count entries, because
	 * equals and hashCode index it up to that point.
	 */
	public int[] categories = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.CategoryList))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.CategoryList A = this;
        app.packet.CategoryList B = (app.packet.CategoryList)obj;
        
        equalsB &= A.count.equals(B.count);

        // The 0xFF mask reads the signed byte as unsigned, so a stored value of -56 means 200
        // entries.
        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            // Stops at the first mismatch, including a count mismatch, so B's array is only
            // indexed while everything so far agrees.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.categories[i] == B.categories[i];
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.count.hashCode();

        // Hash of the first count entries, matching what equals compares.
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            hash = hash * 31 + this.categories[i];
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "CategoryList ( ";

        // Prints only the count, not the entries.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
