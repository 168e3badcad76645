/*
 * Wraps a 16-bit field kept in a signed short, which read loads little-endian. Users mask it with
 * 0xffff to get 0..65535.
 */
package protocol.packet;

import java.io.IOException;

public final class UInt16
{
	public short value = 0;

	public final void read(PacketInputStream in) throws IOException
	{
		value = in.readShortLE();
	}

	@Override
	public final boolean equals(Object object)
	{
		// Compares the raw stored bits, so 0xFFFF matches only 0xFFFF.
		return value == ((UInt16)object).value;
	}

	@Override
	public final int hashCode()
	{
		return (new Short(value)).hashCode();
	}

	public UInt16()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("UInt16 ( ");
		buffer.append(value);
		buffer.append(" )");
		return buffer.toString();
	}

}
