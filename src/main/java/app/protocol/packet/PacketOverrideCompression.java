package app.protocol.packet;

import java.io.IOException;

/**
 * Manually sets compression level
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketOverrideCompression}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;4&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint32</td>
 * <td colspan="4" align="center">{@link #compressionLevel}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketOverrideCompression extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 13;

	public PacketHeader header = new PacketHeader();

	/** Compression level */
	public int compressionLevel = 0;

	/**
	 * Constructs a new empty PacketOverrideCompression
	 */
	public PacketOverrideCompression() {
		header.messageType = 23;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH is the 9-byte header plus the 4-byte level: 9 + 4 = 13.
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
		// 23.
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

		// All 32 bits of compressionLevel are sent little-endian, not truncated. A negative int
		// goes out as its unsigned pattern, e.g. -1 as 0xFFFFFFFF.
		out.writeLittleEndianInt(compressionLevel);
	}

	@Override
	public PacketHeader createHeader() {
		// Returns the live header, so edits through the result change this packet.
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketOverrideCompression) {
			PacketOverrideCompression arg = (PacketOverrideCompression) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && compressionLevel == arg.compressionLevel;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ ((Integer) compressionLevel).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketOverrideCompression( ");
		buf.append(header).append("ENUM[ ").append(compressionLevel)
				.append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
