/*
 * Outgoing packet with a single compression byte after the header, tagged with type code 0x17.
 * write emits the header followed by the compression value. equals and hashCode depend on both.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketSetFrameCompression extends Packet
{
	public PacketHeader header = new PacketHeader();
	/**
	 * Starts at 0x00 until it is set.
	 */
	public int compression = 0x00;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// The cast writes only the low byte, so values above 255 wrap.
		out.writeByte((byte) compression);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
		// The replacement header brings its own type code instead of 0x17.
		header = header_;
	}

	@Override
	public final PacketHeader getHeader()
	{
		return header;
	}

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof PacketSetFrameCompression)) return false;

		PacketSetFrameCompression packet = (PacketSetFrameCompression) object;

		return header.equals(packet.header) && compression == packet.compression;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(compression).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 10 bytes.
		return 4 + 1 + 5;
	}

	public PacketSetFrameCompression()
	{
		super();
		header.type = 0x17;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketSetFrameCompression( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(compression);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
