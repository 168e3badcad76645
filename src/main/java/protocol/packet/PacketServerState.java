/*
 * Packet with a state byte and a flags byte after the header, tagged with type code 0x24. write
 * and read handle the header, state and flags in the same order, so the two methods must be
 * changed together.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerState extends Packet
{
	public PacketHeader header = new PacketHeader();
	/**
	 * Starts at 0x01 until it is set or read.
	 */
	public int state = 0x01;
	public UInt8 flags = new UInt8();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeByte((byte) state);
		out.writeByte(flags.value);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		header.read(in);
		// Masking keeps state in 0..255 instead of a negative int; a 0xF0 byte reads as 240.
		state = in.readByte() & 0xff;
		flags.read(in);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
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
		if(!(object instanceof PacketServerState)) return false;

		PacketServerState packet = (PacketServerState) object;

		return header.equals(packet.header) && state == packet.state && flags.equals(packet.flags);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(state).hashCode() ^ flags.hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 11 bytes, one more than the packets that carry a single byte field.
		return 4 + 1 + 1 + 5;
	}

	public PacketServerState()
	{
		super();
		header.type = 0x24;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketServerState( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(state);
		buffer.append(" ]");
		buffer.append(flags);
		buffer.append(" )");
		return buffer.toString();
	}

}
