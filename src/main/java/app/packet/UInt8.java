package app.packet;

import java.io.IOException;

/**
 * Defines a unsigned byte value.
 */
public final class UInt8
{
	/**
	 * Unsigned byte in a signed field; list classes mask it with 0xFF, so -1 means 255.
	 */
	public byte value = 0;

	/** 
	 * Read the UInt8 value from the input stream
	 * @param dataIn stream to read from
	 * @throws IOException on error
	 */
	public void read(DataReader dataIn) throws IOException
	{
		value = dataIn.readByte();
    }

    public UInt8()
    {
        this.value = 0;
    }

    public UInt8(int iValue)
    {
        // Keeps only the low 8 bits, so 256 becomes 0.
        this.value = (byte)iValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equalsB = true;

        
        
        app.packet.UInt8 A = this;
        // A non-UInt8 argument throws ClassCastException instead of returning false.
        app.packet.UInt8 B = (app.packet.UInt8)obj;
        
        equalsB &= A.value == B.value;

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= ((Byte)this.value).hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "UInt8 ( ";

        s += this.value;

        s += " )";

        return s;
    }
}
