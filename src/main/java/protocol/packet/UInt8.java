/*
 * Wraps a one-byte field kept in a signed byte. Users mask it with 0xff, so a stored -1 counts as
 * 255.
 */
package protocol.packet;

import java.io.IOException;

public final class UInt8
{
	public byte value = 0;

	public final void read(PacketInputStream in) throws IOException
	{
		value = in.readByte();
	}

	@Override
	public final boolean equals(Object object)
	{
		// Compares the stored byte directly.
		return value == ((UInt8)object).value;
	}

	@Override
	public final int hashCode()
	{
		return (new Byte(value)).hashCode();
	}

	public UInt8()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("UInt8 ( ");
		buffer.append(value);
		buffer.append(" )");
		return buffer.toString();
	}

}
