package app.protocol.packet;

import java.io.IOException;

/**
 * Responds to a ping
 *
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketPingAcknowledge}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;4&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link UInt32}</td>
 * <td colspan="4" align="center">{@link #pingAckId}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketPingAcknowledge extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Unique ping id */
	public UInt32 pingAckId = new UInt32();

	/**
	 * Constructs a new empty PacketPingAcknowledge
	 */
	public PacketPingAcknowledge() {
		// Type 129 exceeds a signed byte. The header writes it as -127 and restores 129 on read
		// through its 0xFF mask.
		header.messageType = 129;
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

		// 13 is the 9-byte header plus the 4-byte pingAckId.
		length += 13;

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
		// The header object is kept as given, not copied, and replaces the one set up with type
		// 129.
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

		// pingAckId uses the same 4-byte little-endian layout that PacketPing uses for pingId.
		out.writeLittleEndianInt(pingAckId.value);
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketPingAcknowledge) {
			PacketPingAcknowledge arg = (PacketPingAcknowledge) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && pingAckId.equals(arg.pingAckId);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ pingAckId.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketPingAcknowledge( ");
		buf.append(header.toString()).append(pingAckId.toString());
		buf.append(" )");
		return buf.toString();
	}
}
