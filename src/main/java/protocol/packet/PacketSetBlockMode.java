/*
 * Outgoing packet with one mode byte after the header, tagged with type code 0x27. write sends the
 * header and then the mode. Equality compares the header and the mode.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketSetBlockMode extends Packet
{
	public PacketHeader header = new PacketHeader();
	/**
	 * Defaults to 0x01 until it is set.
	 */
	public int mode = 0x01;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// Narrowed to one byte, so only values 0..255 are sent unchanged.
		out.writeByte((byte) mode);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
		// Replaces the header, and with it the type code set in the constructor.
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
		if(!(object instanceof PacketSetBlockMode)) return false;

		PacketSetBlockMode packet = (PacketSetBlockMode) object;

		return header.equals(packet.header) && mode == packet.mode;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(mode).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 10 bytes.
		return 4 + 1 + 5;
	}

	public PacketSetBlockMode()
	{
		super();
		header.type = 0x27;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketSetBlockMode( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(mode);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
