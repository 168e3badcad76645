package app.protocol.packet;

import java.io.IOException;

/**
 * Reports the client's voice support
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketClientVoiceSupportInfo}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;2&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #supportLevel}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #featureFlags}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketClientVoiceSupportInfo extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 11;

	public PacketHeader header = new PacketHeader();

	/** Support Level */
	public int supportLevel = 0;

	/** Feature Flags */
	public int featureFlags = 0;

	/**
	 * Constructs a new empty PacketClientVoiceSupportInfo
	 */
	public PacketClientVoiceSupportInfo() {
		// Each packet constructor replaces the header's default type 1 with its own code. A later
		// fillHeader call discards this value along with the header object.
		header.messageType = 61;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH counts the 9-byte header plus the two 1-byte fields: 9 + 1 + 1 = 11. The 2 bytes
		// in the class table leave the header out.
		return LENGTH;
	}

	/**
	 * Fills out the header of this packet.
	 * 
	 * @param hdr
	 *            the header for this packet
	 */
	@Override
	public void fillHeader(PacketHeader hdr) {
		// The given object is kept, not copied, so later changes the caller makes to it show up in
		// this packet.
		header = hdr;
	}

	/**
	 * Writes this packet to the output stream.
	 * 
	 * @param out
	 *            output stream
	 * @exception IOException
	 *                when the write could not be performed
	 */
	@Override
	public void write(ProtocolOutput out) throws IOException {
		header.write(out);

		// The cast keeps only the low 8 bits, so values outside 0 to 255 do not round-trip; 300
		// goes out as 44.
		out.writeByte((byte) supportLevel);
		out.writeByte((byte) featureFlags);
	}

	/**
	 * Reads this packet from the input stream.
	 * 
	 * @param in
	 *            input stream
	 * @exception IOException
	 *                when the read could not be performed
	 */
	public void read(ProtocolInput in) throws IOException {
		header.read(in);

		// Masking maps the signed byte back to 0 to 255, so a sent 200 is read as 200, not -56.
		supportLevel = in.readByte() & 0xFF;
		featureFlags = in.readByte() & 0xFF;
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketClientVoiceSupportInfo) {
			PacketClientVoiceSupportInfo arg = (PacketClientVoiceSupportInfo) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && supportLevel == arg.supportLevel;
			res = res && featureFlags == arg.featureFlags;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Swapping the values of supportLevel and featureFlags gives the same hash under XOR;
		// equals still tells the two apart.
		return header.hashCode() ^ ((Integer) supportLevel).hashCode()
				^ ((Integer) featureFlags).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketClientVoiceSupportInfo( ");
		buf.append(header).append("ENUM[ ").append(supportLevel).append(" ]");
		buf.append("ENUM[ ").append(featureFlags).append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
