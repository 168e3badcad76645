package app.protocol.packet;

import java.io.IOException;

/**
 * Dials a phone number to initiate a call
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="4">{@link PacketInitiatePhoneCall}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;none</td>
 * <td colspan="3" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link StringValue}</td>
 * <td colspan="3" align="center">{@link #startInfo}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link StringValue}</td>
 * <td colspan="3" align="center">{@link #endInfo}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketInitiatePhoneCall extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Start Information */
	public StringValue startInfo = new StringValue();

	/** End Information */
	public StringValue endInfo = new StringValue();

	/**
	 * Constructs a new empty PacketInitiatePhoneCall
	 */
	public PacketInitiatePhoneCall() {
		// The header object built here is dropped if fillHeader is called later.
		header.messageType = 50;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		int length = 0;
		length += startInfo.getSize();
		length += endInfo.getSize();

		// 9 is the header. The two strings add whatever their getSize reports, which must equal
		// the bytes their write emits.
		length += 9;

		return length;
	}

	/**
	 * Fills out the header of this packet.
	 * 
	 * @param hdr
	 *            the header for this packet
	 */
	@Override
	public void fillHeader(PacketHeader hdr) {
		// The header object is kept as given, not copied, so later changes by the caller affect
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

		// startInfo is always written before endInfo, and a receiver must take them in that order.
		startInfo.write(out);

		endInfo.write(out);
	}

	@Override
	public PacketHeader createHeader() {
		// Returns this packet's own header object, not a new one, so edits through the result
		// change this packet.
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketInitiatePhoneCall) {
			PacketInitiatePhoneCall arg = (PacketInitiatePhoneCall) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && startInfo.equals(arg.startInfo);
			res = res && endInfo.equals(arg.endInfo);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ startInfo.hashCode() ^ endInfo.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketInitiatePhoneCall( ");
		buf.append(header.toString()).append(startInfo.toString())
				.append(endInfo.toString());
		buf.append(" )");
		return buf.toString();
	}
}
