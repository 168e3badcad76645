/*
 * Four 16-bit coordinates, x1, y1, x2 and y2, written little-endian in that order for 8 bytes.
 * Equality compares each coordinate in turn.
 */
package protocol.packet;

import java.io.IOException;

public final class Rectangle
{
	public UInt16 x1 = new UInt16();
	public UInt16 y1 = new UInt16();
	public UInt16 x2 = new UInt16();
	public UInt16 y2 = new UInt16();

	public final void write(PacketOutputStream out) throws IOException
	{
		out.writeShortLE(x1.value);
		out.writeShortLE(y1.value);
		out.writeShortLE(x2.value);
		out.writeShortLE(y2.value);
	}

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof Rectangle)) return false;

		Rectangle rectangle = (Rectangle) object;

		return x1.equals(rectangle.x1) && y1.equals(rectangle.y1) && x2.equals(rectangle.x2) && y2.equals(rectangle.y2);
	}

	@Override
	public final int hashCode()
	{
		// XOR ignores order, so swapping the x1 and x2 values gives the same hash even though the
		// objects are not equal.
		return x1.hashCode() ^ y1.hashCode() ^ x2.hashCode() ^ y2.hashCode();
	}

	public Rectangle()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Rectangle ( ");
		// Appends the four values with no separators, so the printed output runs together.
		buffer.append(x1);
		buffer.append(y1);
		buffer.append(x2);
		buffer.append(y2);
		buffer.append(" )");
		return buffer.toString();
	}

}
