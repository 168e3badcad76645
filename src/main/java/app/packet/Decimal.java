package app.packet;

import java.io.IOException;

public final class Decimal
{
	/**
	 * The value is mantissa times ten to the power of exponent, judging by the field names.
	 */
	public Int64 mantissa = new Int64();
	public Int8 exponent = new Int8();

	/**
	 * Reads the value from the given dataIn stream.
	 * @param dataIn stream to read from.
	 * @throws IOException on error.
	 */
	public void read(DataReader dataIn) throws IOException
	{
		// Read the mantissa value from the 8 bytes in the stream
		long l = 0;
		// Borrows the reader's shared 8-byte scratch buffer, so this is unsafe to run alongside
		// other reads on the same reader.
		byte buffer[] = dataIn.buffer;
		dataIn.readFully(buffer, 0, 8);

		// Little-endian 64-bit value; bytes 01 00 00 00 00 00 00 00 give 1.
		l =	((long)(buffer[0] & 0xFF)) + ((long)(buffer[1] & 0xFF) << 8) +
				 ((long)(buffer[2] & 0xFF) << 16) + ((long)(buffer[3] & 0xFF) << 24) +
				 ((long)(buffer[4] & 0xFF) << 32) + ((long)(buffer[5] & 0xFF) << 40) +
				 ((long)(buffer[6] & 0xFF) << 48) + ((long)(buffer[7] &0xFF) << 56);

		this.mantissa.value = l;

		// Read the exponent value from the one byte in the stream
		this.exponent.value = dataIn.readByte();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.Decimal))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.Decimal A = this;
        app.packet.Decimal B = (app.packet.Decimal)obj;
        
        // Raw comparison with no normalising, so equivalent numbers with different exponents are
        // unequal.
        equalsB &= A.mantissa.equals(B.mantissa);
        
        equalsB &= A.exponent.equals(B.exponent);

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash ^= this.mantissa.hashCode();

        hash ^= this.exponent.hashCode();

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "Decimal ( ";

        s += this.mantissa.toString();

        s += this.exponent.toString();

        s += " )";

        return s;
    }
}
