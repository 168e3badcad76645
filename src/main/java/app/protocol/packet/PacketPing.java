package app.protocol.packet;

import java.io.IOException;

/**
 * Checks that the other side is still there
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketPing}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;4&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link UInt32}</td>
 * <td colspan="4" align="center">{@link #pingId}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketPing extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Unique ping id */
	public UInt32 pingId = new UInt32();

	/**
	 * Constructs a new empty PacketPing
	 */
	public PacketPing() {
		// Type 128 exceeds a signed byte. The header writes it as -128 and reads it back as 128
		// through its 0xFF mask.
		header.messageType = 128;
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

		// 13 is the 9-byte header plus the 4-byte pingId.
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
		// The header object is kept as given, not copied, so later changes by the caller show up
		// here.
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

		// pingId is sent as 4 little-endian bytes.
		out.writeLittleEndianInt(pingId.value);
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketPing) {
			PacketPing arg = (PacketPing) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && pingId.equals(arg.pingId);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ pingId.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketPing( ");
		buf.append(header.toString()).append(pingId.toString());
		buf.append(" )");
		return buf.toString();
	}
}
