/*
 * Groups a position rectangle, frame properties, a width and height byte, a duration and a data
 * byte array. It defines equality, hashing and a text form over all of them. The duration value
 * also bounds how many data bytes are compared and hashed. Data must therefore hold at least that
 * many bytes when the duration is positive. A duration of zero or below means data is not read at
 * all.
 */
package app.packet;

public final class FrameRectangle
{
	public Rectangle position = new Rectangle();
	public FrameProperties properties = new FrameProperties();
	public UInt8 width = new UInt8();
	public UInt8 height = new UInt8();
	public UInt32 duration = new UInt32(); // Also the number of bytes in data compared by equals
	/**
	 * May stay null as long as the duration is zero or negative.
	 */
	public byte[] data = null;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.FrameRectangle))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.FrameRectangle A = this;
        app.packet.FrameRectangle B = (app.packet.FrameRectangle)obj;
        
        equalsB &= A.position.equals(B.position);
        
        equalsB &= A.properties.equals(B.properties);
        
        equalsB &= A.width.equals(B.width);
        
        equalsB &= A.height.equals(B.height);
        
        equalsB &= A.duration.equals(B.duration);

        // Compares as a signed int: a duration of 0 or less runs no iterations.
        for (int i = 0; i < A.duration.value; i++)
        {
            // Stops at the first difference, so B's data is only indexed while every earlier field
            // matched.
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.data[i] == B.data[i];
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.position.hashCode();

        hash ^= this.properties.hashCode();

        hash ^= this.width.hashCode();

        hash ^= this.height.hashCode();

        hash ^= this.duration.hashCode();

        // Hash of the data bytes that equals compares.
        int dataHash = 0;
        for (int i = 0; i < this.duration.value; i++)
        {
            // Bytes are signed, so 0xFF contributes -1.
            dataHash = 31 * dataHash + this.data[i];
        }
        // Combines the data hash into the field hashes with XOR, in the same way as each field's
        // hash.
        hash ^= dataHash;

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "FrameRectangle ( ";

        s += this.position.toString();

        s += this.properties.toString();

        s += this.width.toString();

        s += this.height.toString();

        // The data bytes are not included in the text.
        s += this.duration.toString();

        s += " )";

        return s;
    }
}
