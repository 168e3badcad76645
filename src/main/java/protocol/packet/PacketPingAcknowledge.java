package protocol.packet;

import java.io.IOException;

/**
 * The client's answer to a ping, echoing its counter.
 */
public final class PacketPingAcknowledge extends Packet
{
	public PacketHeader header = new PacketHeader();
	public UInt32 sequence = new UInt32();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		out.writeIntLE(sequence.value);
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
		if(!(object instanceof PacketPingAcknowledge)) return false;

		PacketPingAcknowledge packet = (PacketPingAcknowledge) object;

		return header.equals(packet.header) && sequence.equals(packet.sequence);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ sequence.hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + 4;
	}

	public PacketPingAcknowledge()
	{
		super();
		header.type = 0x81;
	}

	@Override
	public final String toString()
	{
		return "PacketPingAcknowledge( " + header + sequence + " )";
	}

}
