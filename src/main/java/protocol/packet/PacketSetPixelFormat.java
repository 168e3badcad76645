/*
 * Packet carrying bits-per-pixel and depth bytes after the header, with type code 0x15. write and
 * read move the header, bitsPerPixel and depth in the same order. Equality needs the header and
 * both values to match.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketSetPixelFormat extends Packet
{
	/**
	 * Not set at its declaration; the constructor creates it.
	 */
	public PacketHeader header;
	/**
	 * Defaults to 0x02, and depth defaults to 0x01, until they are set or read.
	 */
	public int bitsPerPixel = 0x02;
	public int depth = 0x01;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeByte((byte) bitsPerPixel);
		out.writeByte((byte) depth);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		header.read(in);
		// Each byte is masked to 0..255, so 0xFF reads as 255 and not -1.
		bitsPerPixel = in.readByte() & 0xff;
		depth = in.readByte() & 0xff;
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
		if(!(object instanceof PacketSetPixelFormat)) return false;

		PacketSetPixelFormat packet = (PacketSetPixelFormat) object;

		return header.equals(packet.header) && bitsPerPixel == packet.bitsPerPixel && depth == packet.depth;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(bitsPerPixel).hashCode() ^ new Integer(depth).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 11 bytes for the two one-byte fields.
		return 4 + 1 + 1 + 5;
	}

	public PacketSetPixelFormat()
	{
		// Built here and not at the declaration; a later setHeader replaces it, type code
		// included.
		header = new PacketHeader();
		header.type = 0x15;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketSetPixelFormat( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(bitsPerPixel);
		buffer.append(" ]");
		buffer.append("ENUM[ ");
		buffer.append(depth);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
