package app.protocol.packet;

import java.io.IOException;

/**
 * Communicates custom OEM data
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="5">{@link PacketOEMData}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF" rowspan="3">Length&nbsp;is&nbsp;none</td>
 * <td colspan="4" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0FFC0">uint32</td>
 * <td colspan="3" align="center">{@link #id}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint16</td>
 * <td align="center">{@link #dataSize}</td>
 * <td></td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketOEMData extends PacketCodec {
	/**
	 * @see #getLength()
	 */
	private static final int LENGTH = 15;

	public PacketHeader header = new PacketHeader();

	/** OEM code */
	public UInt32 id = new UInt32();

	/** Size of the custom data payload */
	public UInt16 dataSize = new UInt16();

	/** Custom data payload */
	public byte[] payload = null;

	/**
	 * Constructs a new empty PacketOEMData
	 */
	public PacketOEMData() {
		header.messageType = 161;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public int getLength() {
		// 15 covers the 9-byte header, 4-byte id and 2-byte dataSize. The payload adds dataSize
		// taken as unsigned, so 0xFFFF gives 65535 + 15 = 65550.
		return LENGTH + (dataSize.value & 0xFFFF);
	}

	/**
	 * Fills out the header of this packet.
	 * 
	 * @param hdr
	 *            the header for this packet
	 */
	@Override
	public void fillHeader(PacketHeader hdr) {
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

		out.writeLittleEndianInt(id.value);

		// dataSize, not payload.length, decides how many payload bytes follow, so the two must be
		// kept in step.
		out.writeLittleEndianShort(dataSize.value);

		{ // array of anonymous data
			if (payload != null)
				out.write(payload, 0, dataSize.value & 0xFFFF);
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
		header.read(in);

		id.read(in);

		dataSize.read(in);

		{ // array of anonymous data
			// The buffer is reused when it is large enough, so payload may be longer than
			// dataSize, and bytes past dataSize belong to an earlier packet.
			if (payload == null || payload.length < (dataSize.value & 0xFFFF))
				payload = new byte[(dataSize.value & 0xFFFF)];
			in.readFully(payload, 0, (dataSize.value & 0xFFFF));
		}
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketOEMData) {
			PacketOEMData arg = (PacketOEMData) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && id.equals(arg.id);
			res = res && dataSize.equals(arg.dataSize);
			// Only the first dataSize bytes are compared, so leftover bytes in a reused buffer do
			// not affect equality. hashCode covers the same range.
			for (int i = 0; i < (dataSize.value & 0xFFFF) && res; i++) {
				res = res && payload[i] == arg.payload[i];
			}
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int h = header.hashCode() ^ id.hashCode() ^ dataSize.hashCode();
		if (payload != null)
			for (int i = 0; i < (dataSize.value & 0xFFFF) && i < payload.length; i++)
				h = 31 * h + payload[i];
		return h;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketOEMData( ");
		// The payload itself is left out of the text; only its size appears.
		buf.append(header.toString()).append(id.toString())
				.append(dataSize.toString());
		buf.append(" )");
		return buf.toString();
	}
}
