package protocol.packet;

import java.io.IOException;

/**
 * The client's position as one NMEA sentence.
 */
public final class PacketPositionInformation extends Packet
{
	public PacketHeader header = new PacketHeader();
	public EncodedString position = new EncodedString();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		position.write(out);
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
		if(!(object instanceof PacketPositionInformation)) return false;

		PacketPositionInformation packet = (PacketPositionInformation) object;

		return header.equals(packet.header) && position.equals(packet.position);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ position.hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + position.getSize();
	}

	public PacketPositionInformation()
	{
		super();
		header.type = 0x25;
	}

	@Override
	public final String toString()
	{
		return "PacketPositionInformation( " + header + position + " )";
	}

}
