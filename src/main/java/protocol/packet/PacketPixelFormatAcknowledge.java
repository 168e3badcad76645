package protocol.packet;

import java.io.IOException;

/**
 * Acknowledges a SetPixelFormat with one status byte.
 */
public final class PacketPixelFormatAcknowledge extends Packet
{
	public PacketHeader header = new PacketHeader();
	public int flags = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeByte((byte) flags);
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
		if(!(object instanceof PacketPixelFormatAcknowledge)) return false;

		PacketPixelFormatAcknowledge packet = (PacketPixelFormatAcknowledge) object;

		return header.equals(packet.header) && flags == packet.flags;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ Integer.valueOf(flags).hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + 1;
	}

	public PacketPixelFormatAcknowledge()
	{
		super();
		header.type = 0x16;
	}

	@Override
	public final String toString()
	{
		return "PacketPixelFormatAcknowledge( " + header + "ENUM[ " + flags + " ] )";
	}

}
