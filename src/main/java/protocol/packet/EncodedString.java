/*
 * Holds a length-prefixed byte string tagged with a one-byte encoding code. setText encodes a Java
 * string and sets bytes, encoding and length together, and getText decodes the first length bytes
 * back. write and read use the same layout: code byte, little-endian 16-bit length, then the
 * payload. Equality, hashing and size look only at the first length bytes, because read may keep a
 * longer buffer.
 */
package protocol.packet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class EncodedString
{
	public int encoding;
	public UInt16 length;
	public byte bytes[];

	public final void write(PacketOutputStream out) throws IOException
	{
		out.writeByte((byte) encoding);
		// length is a signed short, so the & 0xffff mask used throughout turns it into 0..65535; a
		// stored -25536 means 40000 bytes.
		out.writeShortLE(length.value);
		if(bytes != null)
			out.write(bytes, 0, length.value & 0xffff);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		encoding = in.readByte() & 0xff;
		length.read(in);
		// A buffer that is large enough is reused, so bytes can be longer than length and hold
		// stale trailing bytes.
		if(bytes == null || bytes.length < (length.value & 0xffff))
			bytes = new byte[length.value & 0xffff];
		in.readFully(bytes, 0, length.value & 0xffff);
	}

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof EncodedString)) return false;

		EncodedString encodedstring = (EncodedString) object;
		boolean equal = encoding == encodedstring.encoding && length.equals(encodedstring.length);

		for(int i = 0; i < (length.value & 0xffff) && equal; i++)
		{
			equal = equal && bytes[i] == encodedstring.bytes[i];
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		int hash = (new Integer(encoding)).hashCode() ^ length.hashCode();
		for(int i = 0; i < (length.value & 0xffff); i++)
			hash = 31 * hash + bytes[i];
		return hash;
	}

	public final int getSize()
	{
		// One code byte plus two length bytes plus the payload: "abc" in UTF-8 gives 1 + 2 + 3 =
		// 6.
		return 1 + 2 + (length.value & 0xffff);
	}

	public EncodedString()
	{
		encoding = 1;
		length = new UInt16();
		bytes = null;
	}

	public EncodedString(String string)
	{
		length = new UInt16();
		setText(string);
	}

	// encoding 1 is UTF-8, encoding 2 is ISO-8859-1
	public final void setText(String string)
	{
		// An empty string leaves bytes untouched, so a new EncodedString("") still has null bytes
		// and getText returns null.
		if(string.length() > 0)
		{
			try
			{
				bytes = string.getBytes("UTF-8");
				encoding = 1;
			}
			catch(java.io.UnsupportedEncodingException ex)
			{
				try
				{
					bytes = string.getBytes("ISO-8859-1");
					encoding = 2;
				}
				catch(java.io.UnsupportedEncodingException ex2)
				{
					throw new RuntimeException("Encoding is not supported.");
				}
			}

			length.value = (short)bytes.length;
		}
		else
		{
			encoding = 1;
			length.value = 0;
		}
	}

	public final String getText()
	{
		if(bytes == null)
			return null;

		try
		{
			switch(encoding)
			{
				case 1:
					return new String(bytes, 0, length.value & 0xffff, "UTF-8");
				case 2:
					return new String(bytes, 0, length.value & 0xffff, "ISO-8859-1");
				default:
					// An unknown code returns a message text instead of throwing.
					return "Encoding " + encoding + " is not supported.";
			}
		}
		catch(UnsupportedEncodingException e)
		{
			throw new RuntimeException("Encoding " + encoding + " is not supported.");
		}
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("String ( ");
		buffer.append(getText());
		buffer.append(" )");

		return buffer.toString();
	}

}
