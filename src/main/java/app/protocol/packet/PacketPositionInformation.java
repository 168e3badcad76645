package app.protocol.packet;

import java.io.IOException;

/**
 * Sends an updated position
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="4">{@link PacketPositionInformation}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;none</td>
 * <td colspan="3" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link StringValue}</td>
 * <td colspan="3" align="center">{@link #position}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketPositionInformation extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Position information */
	public StringValue position = new StringValue();

	/**
	 * Constructs a new empty PacketPositionInformation
	 */
	public PacketPositionInformation() {
		header.messageType = 37;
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
		// The length varies with position.getSize(), plus 9 for the header. getSize must match
		// what position.write emits, or sizes derived from getLength will be off.
		length += position.getSize();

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
		// The header object is kept as given, not copied, and replaces the one set up with type
		// 37.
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

		position.write(out);
	}

	@Override
	public PacketHeader createHeader() {
		// Returns this packet's own header rather than a new one, so edits through the result
		// change this packet.
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketPositionInformation) {
			PacketPositionInformation arg = (PacketPositionInformation) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && position.equals(arg.position);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ position.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketPositionInformation( ");
		buf.append(header.toString()).append(position.toString());
		buf.append(" )");
		return buf.toString();
	}
}
