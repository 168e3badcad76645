package app.protocol.packet;

import java.io.IOException;

/**
 * Request server other information
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketRequest}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;9&nbsp;bytes</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #requestType}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link UInt32}</td>
 * <td colspan="4" align="center">{@link #requestWidth}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link UInt32}</td>
 * <td colspan="4" align="center">{@link #requestHeight}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketRequest extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Type of data requested */
	public int requestType = 0;

	/** Request width, meaning varies by request */
	public UInt32 requestWidth = new UInt32();

	/** Request height, meaning varies by request */
	public UInt32 requestHeight = new UInt32();

	/**
	 * Constructs a new empty PacketRequest
	 */
	public PacketRequest() {
		// Type 162 is above 127, so it travels as a negative byte and is restored by the header's
		// 0xFF mask.
		header.messageType = 162;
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

		// 18 is the 9-byte header, the 1-byte requestType and two 4-byte dimensions: 9 + 1 + 4 +
		// 4. The table's 9 bytes is the body alone.
		length += 18;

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

		{
			// 0: request_type
			out.writeByte((byte) requestType);
		}

		{
			// Width and height go out as 4 little-endian bytes each, width first. read takes them
			// back in the same order.
			out.writeLittleEndianInt(requestWidth.value);
		}

		{
			out.writeLittleEndianInt(requestHeight.value);
		}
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
		// The fields are read in write order: header, type, width, height.
		header.read(in);

		{
			// 0: request_type
			requestType = in.readByte() & 0xFF;
		}

		{
			requestWidth.read(in);
		}

		{
			requestHeight.read(in);
		}
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketRequest) {
			PacketRequest arg = (PacketRequest) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && requestType == arg.requestType;
			res = res && requestWidth.equals(arg.requestWidth);
			res = res && requestHeight.equals(arg.requestHeight);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The fields combine by XOR, so swapping the width and height values gives the same hash,
		// while equals still separates them.
		return header.hashCode() ^ ((Integer) requestType).hashCode()
				^ requestWidth.hashCode() ^ requestHeight.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketRequest( ");
		buf.append(header.toString()).append("ENUM[ ").append(requestType)
				.append(" ]");
		buf.append(requestWidth.toString()).append(requestHeight.toString());
		buf.append(" )");
		return buf.toString();
	}
}
