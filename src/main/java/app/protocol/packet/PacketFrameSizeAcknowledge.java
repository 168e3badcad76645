package app.protocol.packet;

import java.io.IOException;

/**
 * Acknowledges a frame size change
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketFrameSizeAcknowledge}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;5&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #ackValue}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint32</td>
 * <td colspan="4" align="center">{@link #frameSize}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketFrameSizeAcknowledge extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 14;

	public PacketHeader header = new PacketHeader();

	/** Status */
	public int ackValue = 0;

	/** Total Frame Size */
	public UInt32 frameSize = new UInt32();

	/**
	 * Constructs a new empty PacketFrameSizeAcknowledge
	 */
	public PacketFrameSizeAcknowledge() {
		header.messageType = 28;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH is the 9-byte header plus 1 byte of ackValue and 4 of frameSize: 9 + 1 + 4 = 14.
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
		// The header object is kept as given, not copied, and replaces the one built by the
		// constructor, type 28 included.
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

		out.writeByte((byte) ackValue);
		// frameSize is written here as 4 little-endian bytes, but read goes through
		// frameSize.read, so both sides must agree on that layout.
		out.writeLittleEndianInt(frameSize.value);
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

		// Masked to 0 to 255; a value above 255 passed through the write cast comes back as its
		// low 8 bits only.
		ackValue = in.readByte() & 0xFF;
		frameSize.read(in);
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketFrameSizeAcknowledge) {
			PacketFrameSizeAcknowledge arg = (PacketFrameSizeAcknowledge) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && ackValue == arg.ackValue;
			res = res && frameSize.equals(arg.frameSize);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ ((Integer) ackValue).hashCode()
				^ frameSize.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketFrameSizeAcknowledge( ");
		buf.append(header).append("ENUM[ ").append(ackValue).append(" ]");
		buf.append(frameSize.toString());
		buf.append(" )");
		return buf.toString();
	}
}
