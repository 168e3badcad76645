/*
 * Wraps a 32-bit field kept in a signed int, which read loads little-endian. Values above 2^31 - 1
 * show up as negative.
 */
package protocol.packet;

import java.io.IOException;

public final class UInt32
{
	public int value = 0;

	public final void read(PacketInputStream in) throws IOException
	{
		value = in.readIntLE();
	}

	@Override
	public final boolean equals(Object object)
	{
		// Compares the raw 32 bits, so signed and unsigned readings agree.
		return value == ((UInt32)object).value;
	}

	@Override
	public final int hashCode()
	{
		return (new Integer(value)).hashCode();
	}

	public UInt32()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("UInt32 ( ");
		buffer.append(value);
		buffer.append(" )");
		return buffer.toString();
	}

}
