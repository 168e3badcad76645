package app.protocol.packet;

import java.io.IOException;

/**
 * Common header containing information preceding most messages in the protocol
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="6">{@link PacketHeader}</th></tr>
 * <tr>
 * <td width="16" bgcolor="#E0FFE0" rowspan="5">Length&nbsp;is&nbsp;9&nbsp;bytes</td>
 * <td colspan="5" align="center">{@link #messageType}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #flags}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="4" align="center">{@link #priority}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint16</td>
 * <td colspan="4" align="center">{@link #length}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0FFC0">uint32</td>
 * <td align="center">{@link #sequence}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketHeader {
	/** Message type */
	public int messageType = 1;

	/** Datagram flags */
	public int flags = 0;

	/** Message priority */
	public UInt8 priority = new UInt8();

	/** Total message length */
	public UInt16 length = new UInt16();

	/** Header sequence number */
	public UInt32 sequence = new UInt32();

	/**
	 * Writes this packet to the output stream.
	 * 
	 * @param out
	 *            output stream
	 * @exception IOException
	 *                when the write could not be performed
	 */
	public void write(ProtocolOutput out) throws IOException {
		// Types above 127, such as 128 or 161, go out as negative bytes through this cast, and
		// read restores them with the 0xFF mask. The fields total 1 + 1 + 1 + 2 + 4 = 9 bytes, the
		// header size that every getLength adds.
		out.writeByte((byte) messageType);

		{
			// 0: flags
			out.writeByte((byte) flags);
		}

		{
			out.writeByte(priority.value);
		}

		{
			// length is 2 little-endian bytes, so it can express at most 65535.
			out.writeLittleEndianShort(length.value);
		}

		{
			out.writeLittleEndianInt(sequence.value);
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
		// The fields carry no tags, so the read order must mirror the write order exactly.
		messageType = in.readByte() & 0xFF;

		{
			// 0: flags
			flags = in.readByte() & 0xFF;
		}

		{
			priority.read(in);
		}

		{
			length.read(in);
		}

		{
			sequence.read(in);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketHeader) {
			PacketHeader arg = (PacketHeader) obj;
			boolean res = true;

			res = res && messageType == arg.messageType;

			res = res && flags == arg.flags;

			res = res && priority.equals(arg.priority);

			res = res && length.equals(arg.length);

			res = res && sequence.equals(arg.sequence);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Every field that equals compares feeds the XOR, so equal headers always hash alike.
		return ((Integer) messageType).hashCode() ^ ((Integer) flags).hashCode()
				^ priority.hashCode() ^ length.hashCode() ^ sequence.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketHeader ( ");
		buf.append("ENUM[ ").append(messageType).append(" ]");
		buf.append("ENUM[ ").append(flags).append(" ]");
		buf.append(priority.toString());
		buf.append(length.toString());
		buf.append(sequence.toString());
		buf.append(" )");
		return buf.toString();
	}
}
