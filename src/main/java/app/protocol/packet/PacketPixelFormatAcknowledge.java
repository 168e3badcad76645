package app.protocol.packet;

import java.io.IOException;

/**
 * Acknowledges the pixel format
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketPixelFormatAcknowledge}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF" rowspan="2">Length&nbsp;is&nbsp;1&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="center">{@link #ackFormat}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketPixelFormatAcknowledge extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 10;

	public PacketHeader header = new PacketHeader();

	/** Acknowledge of Format */
	public int ackFormat = 0;

	/**
	 * Constructs a new empty PacketPixelFormatAcknowledge
	 */
	public PacketPixelFormatAcknowledge() {
		header.messageType = 22;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH is the 9-byte header plus the 1-byte ackFormat: 9 + 1 = 10. The table's 1 byte is
		// the body alone.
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
		// 22.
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

		// Only the low 8 bits of ackFormat are sent, so values outside 0 to 255 do not survive.
		out.writeByte((byte) ackFormat);
	}

	@Override
	public PacketHeader createHeader() {
		// Returns the live header, so edits through the result change this packet.
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketPixelFormatAcknowledge) {
			PacketPixelFormatAcknowledge arg = (PacketPixelFormatAcknowledge) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && ackFormat == arg.ackFormat;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ ((Integer) ackFormat).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketPixelFormatAcknowledge( ");
		buf.append(header).append("ENUM[ ").append(ackFormat).append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
