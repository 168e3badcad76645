package app.packet;

import java.io.IOException;

/**
 * Keeps an unsigned 32-bit value in a signed int; values above 2147483647 show up negative.
 */
public final class UInt32
{
	public int value = 0;

	/**
	 * Reads this UInt32 value from the given DataReader.
	 * The value is read beginning with the least significant byte.
	 * @param dataIn stream to read from.
	 * @throws IOException on error.
	 */
	public void read(DataReader dataIn) throws IOException
	{
		// Little-endian: the first byte read is the least significant.
		value = dataIn.readUInt32();
    }

    public UInt32()
    {
        this.value = 0;
    }

    public UInt32(int iValue)
    {
        this.value = iValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equalsB = true;

        
        
        app.packet.UInt32 A = this;
        // A non-UInt32 argument throws ClassCastException rather than returning false.
        app.packet.UInt32 B = (app.packet.UInt32)obj;
        
        equalsB &= A.value == B.value;

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= ((Integer)this.value).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "UInt32 ( ";

        s += this.value;

        s += " )";

        return s;
    }
}
