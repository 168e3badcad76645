package app.packet;

import java.io.IOException;

/**
 * Keeps an unsigned 16-bit value in a signed short; mask with 0xFFFF before using it as a number.
 */
public final class UInt16
{
	public short value = 0;

	/**
	 * Reads this UInt16 value from the given DataReader.
	 * The value is read beginning with the least significant byte.
	 * @param dataIn stream to read from.
	 * @throws IOException on error.
	 */
	public void read(DataReader dataIn) throws IOException
	{
		// Little-endian: the first byte is the low half.
		value = dataIn.readUInt16();
    }

    public UInt16()
    {
        this.value = 0;
    }

    public UInt16(int iValue)
    {
        this.value = (short)iValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equalsB = true;

        
        
        app.packet.UInt16 A = this;
        // Throws ClassCastException for another type and NullPointerException for null, rather
        // than returning false.
        app.packet.UInt16 B = (app.packet.UInt16)obj;
        
        equalsB &= A.value == B.value;

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= ((Short)this.value).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "UInt16 ( ";

        // Prints the signed value, so 65535 appears as -1.
        s += this.value;

        s += " )";

        return s;
    }
}
