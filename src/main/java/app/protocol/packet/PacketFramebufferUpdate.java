package app.protocol.packet;

import java.io.IOException;

/**
 * Screen update packet
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="4">{@link PacketFramebufferUpdate}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;none</td>
 * <td colspan="3" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0FFC0">uint32</td>
 * <td colspan="3" align="center">{@link #sequenceNumber}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0" rowspan="2">{@link FrameRectangleList}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public class PacketFramebufferUpdate extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Sequence number */
	public UInt32 sequenceNumber = new UInt32();

	/** Rectangles */
	public FrameRectangleList rectangles = new FrameRectangleList();

	/**
	 * Constructs a new empty PacketFramebufferUpdate
	 */
	public PacketFramebufferUpdate() {
		header.messageType = 26;
	}

	/**
	 * Gets the total number of bytes required to encode the subparts of this
	 * packet.
	 * 
	 * @return the total number of bytes required
	 */
	@Override
	public final int getLength() {
		int length = 0;

		{ // struct of type FrameRectangleList
			for (int i = 0; i < ((rectangles.count.value) & 0xFF); i++) {
				length += rectangles.items[i].length.value;
				length += 21;
			}

			length += 1;
		}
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
	public final void fillHeader(PacketHeader hdr) {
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
	public final void write(ProtocolOutput out) throws IOException {
		header.write(out);

		out.writeLittleEndianInt(sequenceNumber.value);

		{ // struct of type FrameRectangleList
			{ // field 0 count
				out.writeByte(rectangles.count.value);
			}

			for (int j = 0; j < ((rectangles.count.value) & 0xFF); j++) { // field
																			// 1
																			// items

				{ // struct of type FrameRectangle
					rectangles.items[j].header.write(out);

					rectangles.items[j].properties.write(out);

					out.writeByte(rectangles.items[j].originX.value);

					out.writeByte(rectangles.items[j].originY.value);

					out.writeLittleEndianInt(rectangles.items[j].length.value);
				}

				{
					if (rectangles.items[j].data != null)
						out.write(rectangles.items[j].data, 0,
								rectangles.items[j].length.value);
				}
			}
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
	public final void read(ProtocolInput in) throws IOException {
		header.read(in);

		sequenceNumber.read(in);

		{ // struct of type FrameRectangleList
			{ // field 0 count
				rectangles.count.read(in);
			}

			{ // field 1 items
				if (rectangles.items == null
						|| rectangles.items.length < ((rectangles.count.value) & 0xFF))
					rectangles.items = new FrameRectangle[((rectangles.count.value) & 0xFF)];

				for (int j = 0; j < ((rectangles.count.value) & 0xFF); j++) {
					if (rectangles.items[j] == null)
						rectangles.items[j] = new FrameRectangle();

					{ // struct of type FrameRectangle
						rectangles.items[j].header.read(in);

						rectangles.items[j].properties.read(in);

						rectangles.items[j].originX.read(in);

						rectangles.items[j].originY.read(in);

						rectangles.items[j].length.read(in);
					}

					{
						if (rectangles.items[j].length.value < 0 || rectangles.items[j].length.value > in.available())
							throw new IOException("Invalid rectangle data length: "
									+ (rectangles.items[j].length.value & 0xFFFFFFFFL));
						if (rectangles.items[j].data == null
								|| rectangles.items[j].data.length < rectangles.items[j].length.value)
							rectangles.items[j].data = new byte[rectangles.items[j].length.value];
						in.readFully(rectangles.items[j].data, 0,
								rectangles.items[j].length.value);
					}
				}
			}
		}
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketFramebufferUpdate) {
			PacketFramebufferUpdate arg = (PacketFramebufferUpdate) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && sequenceNumber.equals(arg.sequenceNumber);
			res = res && rectangles.equals(arg.rectangles);
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ sequenceNumber.hashCode()
				^ rectangles.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketFramebufferUpdate( ");
		buf.append(header.toString()).append(sequenceNumber.toString());
		buf.append(rectangles.toString());
		buf.append(" )");
		return buf.toString();
	}
}
