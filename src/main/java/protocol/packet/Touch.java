/*
 * A single touch sample: an action code, 16-bit x and y, and a 32-bit timestamp. PacketTouchEvent
 * reads and writes it field by field. Two touches are equal only when all four fields match.
 */
package protocol.packet;

public final class Touch
{
	/**
	 * Defaults to 0x01 until it is set or read.
	 */
	public int action = 0x01;
	public UInt16 x = new UInt16();
	public UInt16 y = new UInt16();
	public UInt32 timestamp = new UInt32();

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof Touch)) return false;

		Touch touch = (Touch) object;

		return action == touch.action && x.equals(touch.x) && y.equals(touch.y) && timestamp.equals(touch.timestamp);
	}

	@Override
	public final int hashCode()
	{
		return (new Integer(action)).hashCode() ^ x.hashCode() ^ y.hashCode() ^ timestamp.hashCode();
	}

	public Touch()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Touch ( ");
		buffer.append("ENUM[ ");
		buffer.append(action);
		buffer.append(" ]");
		buffer.append(x);
		buffer.append(y);
		buffer.append(timestamp);
		buffer.append(" )");
		return buffer.toString();
	}

}
