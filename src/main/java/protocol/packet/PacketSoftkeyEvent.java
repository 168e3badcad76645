/*
 * Packet carrying a key code byte and an action byte after the header, tagged with type code 0x1F.
 * write and read handle the header, keyCode and action in the same order. equals and hashCode
 * combine all three.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketSoftkeyEvent extends Packet
{
	public PacketHeader header = new PacketHeader();
	/**
	 * keyCode and action both start at 0x01 until they are set or read.
	 */
	public int keyCode = 0x01;
	public int action = 0x01;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeByte((byte) keyCode);
		out.writeByte((byte) action);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		header.read(in);
		// Masking keeps both values in 0..255; a 0x80 byte reads as 128.
		keyCode = in.readByte() & 0xff;
		action = in.readByte() & 0xff;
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
		if(!(object instanceof PacketSoftkeyEvent)) return false;

		PacketSoftkeyEvent packet = (PacketSoftkeyEvent) object;

		return header.equals(packet.header) && keyCode == packet.keyCode && action == packet.action;
	}

	@Override
	public final int hashCode()
	{
		// XOR of the two field hashes, so swapping the keyCode and action values gives the same
		// hash.
		return header.hashCode() ^ new Integer(keyCode).hashCode() ^ new Integer(action).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 11 bytes.
		return 4 + 1 + 1 + 5;
	}

	public PacketSoftkeyEvent()
	{
		super();
		header.type = 0x1F;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketSoftkeyEvent( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(keyCode);
		buffer.append(" ]");
		buffer.append("ENUM[ ");
		buffer.append(action);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
