package app.protocol.packet;

import java.io.IOException;

/**
 * Client acknowledges the receipt of status change
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketPhoneCallStatusResponse}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;1&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #status}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketPhoneCallStatusResponse extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 10;

	public PacketHeader header = new PacketHeader();

	/** Call Status */
	public int status = 1;

	/**
	 * Constructs a new empty PacketPhoneCallStatusResponse
	 */
	public PacketPhoneCallStatusResponse() {
		// status starts at 1 rather than 0, so a fresh packet reports status 1.
		header.messageType = 51;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH is the 9-byte header plus the 1-byte status: 9 + 1 = 10.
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
		// The header object is kept as given, not copied, and replaces the one set up with type
		// 51.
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

		// The cast keeps only the low 8 bits of status.
		out.writeByte((byte) status);
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketPhoneCallStatusResponse) {
			PacketPhoneCallStatusResponse arg = (PacketPhoneCallStatusResponse) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && status == arg.status;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ ((Integer) status).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketPhoneCallStatusResponse( ");
		buf.append(header).append("ENUM[ ").append(status).append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
