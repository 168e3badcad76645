package protocol.packet;

import java.io.IOException;

/**
 * The client asks for a frame of the given area; a non-zero incremental byte allows a partial one.
 */
public final class PacketFramebufferUpdateRequest extends Packet
{
	public PacketHeader header = new PacketHeader();
	public Rectangle area = new Rectangle();
	public int incremental = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		area.write(out);
		out.writeByte((byte) incremental);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		header.read(in);
		area.x1.read(in);
		area.y1.read(in);
		area.x2.read(in);
		area.y2.read(in);
		incremental = in.readByte() & 0xFF;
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
		if(!(object instanceof PacketFramebufferUpdateRequest)) return false;

		PacketFramebufferUpdateRequest packet = (PacketFramebufferUpdateRequest) object;

		return header.equals(packet.header) && area.equals(packet.area) && incremental == packet.incremental;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ area.hashCode() ^ Integer.valueOf(incremental).hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + 8 + 1;
	}

	public PacketFramebufferUpdateRequest()
	{
		super();
		header.type = 0x19;
	}

	@Override
	public final String toString()
	{
		return "PacketFramebufferUpdateRequest( " + header + area + "ENUM[ " + incremental + " ] )";
	}

}
