/*
 * Length-prefixed byte block: a little-endian 16-bit length followed by that many bytes, written
 * and read in that layout. After read, data can be longer than length. Equality and hashing look
 * only at the first length bytes.
 */
package protocol.packet;

import java.io.IOException;

public final class RawDataContainer
{
	public UInt16 length = new UInt16();
	public byte data[] = null;

	public final void write(PacketOutputStream out) throws IOException
	{
		out.writeShortLE(length.value);
		// When data is null, only the two length bytes are written.
		if(data != null)
			out.write(data, 0, length.value & 0xffff);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		length.read(in);
		// A large enough array is reused instead of being reallocated.
		if(data == null || data.length < (length.value & 0xffff))
			data = new byte[length.value & 0xffff];
		in.readFully(data, 0, length.value & 0xffff);
	}

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof RawDataContainer)) return false;

		RawDataContainer container = (RawDataContainer) object;
		boolean equal = length.equals(container.length);

		for(int i = 0; i < (length.value & 0xffff) && equal; i++)
		{
			equal = equal && data[i] == container.data[i];
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		// Starts from the length hash and folds in each counted byte with a factor of 31.
		int hash = length.hashCode();
		if(data != null)
			for(int i = 0; i < (length.value & 0xffff); i++)
				hash = 31 * hash + data[i];
		return hash;
	}

	public RawDataContainer()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("RawDataContainer ( ");
		// Shows only the length, not the bytes.
		buffer.append(length);
		buffer.append(" )");
		return buffer.toString();
	}

}
