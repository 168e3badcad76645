package app.protocol.packet;

import java.io.IOException;

/**
 * Client requesting the display content
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="4">{@link PacketFramebufferUpdateRequest}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;13&nbsp;bytes</td>
 * <td colspan="3" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0FFC0">uint32</td>
 * <td colspan="3" align="center">{@link #timeStamp}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0FFC0">{@link Rectangle}</td>
 * <td colspan="3" align="center">{@link #region}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="3" align="center">{@link #incremental}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketFramebufferUpdateRequest extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 22;

	public PacketHeader header = new PacketHeader();

	/** Timestamp */
	public UInt32 timeStamp = new UInt32();

	/** Frame area */
	public Rectangle region = new Rectangle();

	/** Incremental */
	public int incremental = 0;

	/**
	 * Constructs a new empty PacketFramebufferUpdateRequest
	 */
	public PacketFramebufferUpdateRequest() {
		header.messageType = 25;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// LENGTH 22 counts the 9-byte header, the 4-byte timestamp and the 1-byte incremental
		// flag, which leaves 8 bytes for region. Any change to Rectangle's encoding has to be
		// reflected here.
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
		// 25.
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

		// Wire order is timestamp, region, incremental. read follows the same order, so a change
		// must be made on both sides.
		out.writeLittleEndianInt(timeStamp.value);

		region.write(out);

		// incremental is sent as a single byte; only its low 8 bits survive.
		out.writeByte((byte) incremental);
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

		timeStamp.read(in);

		region.read(in);

		// The mask returns 0 to 255, never a negative value.
		incremental = in.readByte() & 0xFF;
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketFramebufferUpdateRequest) {
			PacketFramebufferUpdateRequest arg = (PacketFramebufferUpdateRequest) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && timeStamp.equals(arg.timeStamp);
			res = res && region.equals(arg.region);
			res = res && incremental == arg.incremental;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ timeStamp.hashCode() ^ region.hashCode()
				^ ((Integer) incremental).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketFramebufferUpdateRequest( ");
		buf.append(header.toString()).append(timeStamp.toString())
				.append(region.toString());
		buf.append("ENUM[ ").append(incremental).append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
