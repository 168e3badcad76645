package app.protocol.packet;

import java.io.IOException;

/**
 * Sends a waypoint location for navigation
 * 
 * <table border="0" width="100%">
 * <tbody>
 * <tr><th colspan="4">{@link PacketNavigateTo}</th></tr>
 * <tr>
 * <td width="32" bgcolor="#D0D0FF">Length&nbsp;is&nbsp;none</td>
 * <td colspan="3" align="center">{@link PacketHeader}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link StringValue}</td>
 * <td colspan="3" align="center">{@link #origin}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link WGSPosition}</td>
 * <td colspan="3" align="center">{@link #limits}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0FF">{@link Placemark}</td>
 * <td colspan="3" align="center">{@link #positions}</td>
 * </tr>
 * <tr>
 * <td align="left" bgcolor="#C0C0C0">uint8</td>
 * <td colspan="3" align="center">{@link #mode}</td>
 * </tr>
 * </tbody>
 * </table>
 * <p/>
 */
public final class PacketNavigateTo extends PacketCodec {
	public PacketHeader header = new PacketHeader();

	/** Origin of this waypoint query */
	public StringValue origin = new StringValue();

	/** Waypoint latitude/longitude */
	public WGSPosition limits = new WGSPosition();

	/** Placemark information */
	public Placemark positions = new Placemark();

	/** Navigation mode */
	public int mode = 1;

	/**
	 * Constructs a new empty PacketNavigateTo
	 */
	public PacketNavigateTo() {
		// mode starts at 1 rather than 0, so a fresh packet sends mode 1 unless it is changed.
		header.messageType = 52;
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
		length += origin.getSize();
		// 18 is the WGSPosition: two Decimals, each an 8-byte mantissa plus a 1-byte exponent, 2 ×
		// 9 = 18.
		length += 18;
		// The seven Placemark strings are summed here in the same order that write and read handle
		// them.
		length += positions.name.getSize();

		length += positions.description.getSize();

		length += positions.address.getSize();

		length += positions.city.getSize();

		length += positions.region.getSize();

		length += positions.country.getSize();

		length += positions.postalCode.getSize();

		// 1 is for mode, then 9 for the header. If origin and all seven placemark strings each
		// report 2 bytes, the total is 16 + 18 + 1 + 9 = 44.
		length += 1;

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

		origin.write(out);

		{ // struct of type WGSPosition
			{ // struct of type Decimal
				{
					// Decimals are written field by field here but read through Decimal.read. That
					// method must consume exactly the 8-byte little-endian mantissa followed by
					// the 1-byte exponent.
					out.writeLittleEndianLong(limits.latitude.mantissa.value);
				}

				{
					out.writeByte(limits.latitude.exponent.value);
				}
			}

			{ // struct of type Decimal
				{
					out.writeLittleEndianLong(limits.longitude.mantissa.value);
				}

				{
					out.writeByte(limits.longitude.exponent.value);
				}
			}
		}

		{ // struct of type Placemark
			positions.name.write(out);

			positions.description.write(out);

			positions.address.write(out);

			positions.city.write(out);

			positions.region.write(out);

			positions.country.write(out);

			positions.postalCode.write(out);
		}

		{
			// 0: mode
			out.writeByte((byte) mode);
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

		origin.read(in);

		{ // struct of type WGSPosition
			// Latitude is read before longitude, matching the write order.
			limits.latitude.read(in);

			limits.longitude.read(in);
		}

		{ // struct of type Placemark
			positions.name.read(in);

			positions.description.read(in);

			positions.address.read(in);

			positions.city.read(in);

			positions.region.read(in);

			positions.country.read(in);

			positions.postalCode.read(in);
		}

		{
			// 0: mode
			mode = in.readByte() & 0xFF;
		}
	}

	@Override
	public PacketHeader createHeader() {
		return header;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PacketNavigateTo) {
			PacketNavigateTo arg = (PacketNavigateTo) obj;
			boolean res = true;
			res = res && header.equals(arg.header);
			res = res && origin.equals(arg.origin);
			res = res && limits.equals(arg.limits);
			res = res && positions.equals(arg.positions);
			res = res && mode == arg.mode;
			return res;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return header.hashCode() ^ origin.hashCode() ^ limits.hashCode()
				^ positions.hashCode() ^ ((Integer) mode).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("PacketNavigateTo( ");
		buf.append(header.toString()).append(origin.toString())
				.append(limits.toString()).append(positions.toString());
		buf.append("ENUM[ ").append(mode).append(" ]");
		buf.append(" )");
		return buf.toString();
	}
}
