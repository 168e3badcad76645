package app.packet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Defines a String value
 */
public final class StringValue
{
	/**
	 * Encoding 1 means UTF-8 and 2 means ISO-8859-1; decode returns a placeholder text for any
	 * other value.
	 */
	public int encoding = 1;
	/**
	 * Holds the byte count as a signed short, so every reader masks it with 0xFFFF to get 0 to
	 * 65535.
	 */
	public UInt16 length = new UInt16();
	/**
	 * May be longer than length after a read reuses the array, so only the first length bytes are
	 * meaningful.
	 */
	public byte[] bytes = null;
	
	public StringValue()
	{
	}
	
	public StringValue(String str)
	{
		setString(str);
	}
	
	/**
	 * Reads the encoding, length and bytes from the given DataReader.
	 * The encoding number is either 1 for UTF-8 encoding or 2 for ISO-8859-1 encoding.
	 * @param dataIn stream to read from.
	 * @throws IOException on error.
	 */
	public void read(DataReader dataIn) throws IOException
	{
		// Read the String encoding from the stream
		encoding = dataIn.readByte() & 0xFF;
		
		// Read the length of the String
		length.read(dataIn);
		
		// Re-allocate the bytes array if it is null or too small
		if (bytes == null || bytes.length < (length.value & 0xFFFF))
		{
			// The array is reused when it is large enough, so repeated reads of shorter strings do
			// not allocate.
			bytes = new byte[length.value & 0xFFFF]; // Mask the length to get the unsigned short value
		}
		
		// Read the string bytes
		dataIn.readFully(bytes, 0, (length.value & 0xFFFF)); // Mask the length to get the unsigned short value
	}
	
	/**
	 * Writes the encoding, length and bytes to the given DataWriter.
	 * @param dataOut stream to write to.
	 * @throws IOException on error.
	 */
	public void write(DataWriter dataOut) throws IOException
	{
		// Write the String encoding to the stream
		dataOut.writeByte((byte)encoding);
		
		// Write the length of the String
		dataOut.writeUInt16(length.value);
		
		// Write the String bytes as long as there are bytes
		if (bytes != null)
		{
			// Needs bytes to hold at least length bytes, otherwise the write fails; length is not
			// updated here.
			dataOut.write(bytes, 0, (length.value & 0xFFFF)); // Mask the length to get the unsigned short value
		}
	}
	
	/**
	 * Sets the bytes, length and encoding from the given string.
	 * By default, the encoding is set to UTF-8, unless UTF-8 is not supported; then, it is set to ISO-8859-1.
	 * @param str The String to save in this object.
	 */
	public void setString(String str)
	{
		// Only encode non-empty strings
		if (str.length() > 0)
		{
			// Get the bytes of the string and set the encoding by default to UTF-8
			try
			{
				// Strings longer than 65535 encoded bytes are cut to 16 bits when length is set
				// below, so they cannot round-trip.
				bytes = str.getBytes("UTF-8");
				encoding = 1;
			}
			catch (UnsupportedEncodingException e)
			{
				// Get the bytes of the string and set the encoding to ISO-8859-1
				try
				{
					bytes = str.getBytes("ISO-8859-1");
					encoding = 2;
				}
				catch (UnsupportedEncodingException e1)
				{
					// Very unlikely, but possible that encoding is not supported
					throw new RuntimeException("Encoding is not supported.");
				}
			}
			
			// For example, 70000 bytes gives length 4464 once the cast wraps.
			length.value = (short)bytes.length;
		}
		// String is empty, set defaults
		else
		{
			// The bytes array is left as it was if present, but length 0 means write and decode
			// use none of it.
			if (bytes == null)
			{
				bytes = new byte[0];
			}
			encoding = 1;
			length.value = 0;
		}
	}
	
	/**
	 * Gets the string from the byte array using the encoding value to decide which encoding the byte array is in.
	 * @return the string representation of this byte array.
	 * @throws RuntimeException if the platform does not support the charset of the encoding.
	 */
	public String decode()
	{
		String str = null;
		
		// Check for null bytes
		if (bytes == null)
		{
			// A default-constructed value has no bytes, so toString prints "null" for it.
			return null;
		}
		
		try
		{
			// Set the String with the bytes and the correct encoding
			switch (encoding)
			{
				case 1: str = new String(bytes, 0, (length.value & 0xFFFF), "UTF-8"); break;
				case 2: str = new String(bytes, 0, (length.value & 0xFFFF), "ISO-8859-1"); break;
				// Unknown encodings produce a message instead of an exception, so callers cannot
				// tell it from real text.
				default: str = "Encoding " + encoding + " is not supported."; break;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// Very unlikely, but possible that encoding is not supported
			throw new RuntimeException("Encoding " + encoding + " is not supported."); 
		}
		
		return str;
	}

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof app.packet.StringValue))
        {
            return false;
        }

        boolean equalsB = true;

        
        
        app.packet.StringValue A = this;
        app.packet.StringValue B = (app.packet.StringValue)obj;
        
        equalsB &= A.encoding == B.encoding;
        
        equalsB &= A.length.equals(B.length);

        // Compares only the first length bytes, so stale bytes past length do not affect equality.
        for (int i = 0; i < (A.length.value & 0xFFFF); i++)
        {
            if (!equalsB)
            {
                break;
            }

            equalsB &= A.bytes[i] == B.bytes[i];
        }

        return equalsB;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        hash |= ((Integer)this.encoding).hashCode();

        hash ^= this.length.hashCode();

        // Uses only the first length bytes, matching equals.
        if (this.bytes != null)
        {
            for (int i = 0; i < (this.length.value & 0xFFFF); i++)
            {
                hash = 31 * hash + this.bytes[i];
            }
        }

        return hash;
    }

    @Override
    public String toString()
    {
        String s = "String ( ";

        s += this.decode();

        s += " )";

        return s;
    }
    
    /**
     * Gives the wire size: 1 encoding byte, 2 length bytes and the payload, so "abc" in UTF-8
     * takes 6.
     */
    public int size()
    {
        // Initialize the number of bytes this String takes
        int size = 0;
        
        // Add each element
        size += 1; // encoding
        size += 2; // length
        size += (length.value & 0xFFFF);
        
        return size;
    }
} /* StringValue */
