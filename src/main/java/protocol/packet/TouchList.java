/*
 * Count-prefixed array of Touch objects. count, read as 0..255, says how many leading entries are
 * live, and the array can be longer. PacketTouchEvent fills it and serializes it.
 */
package protocol.packet;

public final class TouchList
{
	public UInt8 count = new UInt8();
	public Touch touches[] = null;

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof TouchList)) return false;

		TouchList list = (TouchList) object;
		boolean equal = count.equals(list.count);

		for(int i = 0; i < (count.value & 0xff) && equal; i++)
		{
			// Uses Touch.equals, so each of the first count entries on this side must be non-null.
			equal = equal && touches[i].equals(list.touches[i]);
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		// The hash covers the same first count entries that equals compares.
		int hash = count.hashCode();
		for(int i = 0; i < (count.value & 0xff); i++)
		{
			hash = 31 * hash + touches[i].hashCode();
		}
		return hash;
	}

	public TouchList()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("TouchList ( ");
		buffer.append(count);
		buffer.append(" )");
		return buffer.toString();
	}

}
