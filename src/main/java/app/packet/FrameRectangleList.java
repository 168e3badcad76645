/*
 * Holds up to 255 FrameRectangle entries behind a one-byte count. Equality and hashing walk the
 * first count entries and defer to FrameRectangle's own equals and hashCode. The array must hold
 * that many non-null entries when count is nonzero.
 */
package app.packet;

public final class FrameRectangleList
{
	public UInt8 count = new UInt8();
	public FrameRectangle[] rectangles = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.FrameRectangleList))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.FrameRectangleList A = this;
        app.packet.FrameRectangleList B = (app.packet.FrameRectangleList)obj;
        
        equalsB &= A.count.equals(B.count);

        // The unsigned count runs 0 to 255; a stored byte of -128 means 128 rectangles.
        for (int i = 0; i < (A.count.value & 0xFF); i++)
        {
            // Exits after the first unequal element, so later elements of both arrays are skipped.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.rectangles[i].equals(B.rectangles[i]);
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.count.hashCode();

        // Hashes the same count entries that equals compares.
        for (int i = 0; i < (this.count.value & 0xFF); i++)
        {
            // Each element's hash is mixed in with a factor of 31, so the same rectangles in a
            // different order hash differently.
            hash = hash * 31 + this.rectangles[i].hashCode();
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "FrameRectangleList ( ";

        // Only the count appears in the text.
        s += this.count.toString();

        s += " )";

        return s;
    }
}
