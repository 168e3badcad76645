/*
 * Holds a count and an array of application entries. Equality compares the count, then only the
 * first count entries pairwise, so slots past the count never matter.
 */
package app.protocol.packet;

public final class AppInformationList  {
	public UInt32 count = new UInt32();
	public AppInformation[] entries = null;

	@Override
	public final boolean equals(Object object) {
		if(!(object instanceof AppInformationList)) {
			return false;
		}
		boolean result = true;
		AppInformationList rhs = (AppInformationList) object;
		result &= count.equals(rhs.count);

		for(int i = 0; (i < count.value) && result; i++ ) {
			result = result && entries[i].equals(rhs.entries[i]);
		}

		return result;
	}

	@Override
	public final int hashCode() {
		// Hashing only the count still agrees with equals, since equal lists always have equal
		// counts.
		return count.hashCode();
	}

	@Override
	public final String toString() {
		return "AppInformationList ( " + count.toString() + " )";
	}
}
