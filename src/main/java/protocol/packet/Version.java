/*
 * Three 16-bit parts, major, minor and patch, compared field by field. The hash XORs the three
 * part hashes, so 1.2.3 and 3.2.1 hash alike.
 */
package protocol.packet;

public final class Version
{
	public UInt16 major = new UInt16();
	public UInt16 minor = new UInt16();
	public UInt16 patch = new UInt16();

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof Version)) return false;

		Version version = (Version) object;

		return major.equals(version.major) && minor.equals(version.minor) && patch.equals(version.patch);
	}

	@Override
	public final int hashCode()
	{
		return major.hashCode() ^ minor.hashCode() ^ patch.hashCode();
	}

	public Version()
	{
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Version ( ");
		// The parts are appended with no separators.
		buffer.append(major);
		buffer.append(minor);
		buffer.append(patch);
		buffer.append(" )");
		return buffer.toString();
	}

}
