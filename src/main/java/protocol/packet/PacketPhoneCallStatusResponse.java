package protocol.packet;

import java.io.IOException;

/**
 * The client's phone call status, one byte.
 */
public final class PacketPhoneCallStatusResponse extends Packet
{
	public PacketHeader header = new PacketHeader();
	public int status = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeByte((byte) status);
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
		if(!(object instanceof PacketPhoneCallStatusResponse)) return false;

		PacketPhoneCallStatusResponse packet = (PacketPhoneCallStatusResponse) object;

		return header.equals(packet.header) && status == packet.status;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ Integer.valueOf(status).hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + 1;
	}

	public PacketPhoneCallStatusResponse()
	{
		super();
		header.type = 0x33;
	}

	@Override
	public final String toString()
	{
		return "PacketPhoneCallStatusResponse( " + header + "ENUM[ " + status + " ] )";
	}

}
