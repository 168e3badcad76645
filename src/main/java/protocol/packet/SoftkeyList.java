/*
 * Counted list of key codes, where count, an unsigned byte, says how many leading entries of
 * keyCodes are in use. Equality and hashing cover only those entries, and toString prints only the
 * count.
 */
package protocol.packet;

public final class SoftkeyList
{
	public UInt8 count = new UInt8();
	public int keyCodes[] = null;

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof SoftkeyList)) return false;

		SoftkeyList list = (SoftkeyList) object;
		boolean equal = count.equals(list.count);

		// count & 0xff treats the byte as 0..255, so a stored -1 means 255 entries.
		for(int i = 0; i < (count.value & 0xff) && equal; i++)
		{
			equal = equal && keyCodes[i] == list.keyCodes[i];
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		// The hash uses count and the first count codes, matching equals.
		int hash = count.hashCode();
		for(int i = 0; i < (count.value & 0xff); i++)
		{
			hash = 31 * hash + keyCodes[i];
		}
		return hash;
	}

	public SoftkeyList()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("SoftkeyList ( ");
		buffer.append(count);
		buffer.append(" )");
		return buffer.toString();
	}

}
