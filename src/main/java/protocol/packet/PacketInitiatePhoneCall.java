package protocol.packet;

import java.io.IOException;

/**
 * The server asks the client to start a phone call: two strings, the caller and the number.
 */
public final class PacketInitiatePhoneCall extends Packet
{
	public PacketHeader header = new PacketHeader();
	public EncodedString sender = new EncodedString();
	public EncodedString recipient = new EncodedString();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		sender.write(out);
		recipient.write(out);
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
		if(!(object instanceof PacketInitiatePhoneCall)) return false;

		PacketInitiatePhoneCall packet = (PacketInitiatePhoneCall) object;

		return header.equals(packet.header) && sender.equals(packet.sender) && recipient.equals(packet.recipient);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ sender.hashCode() ^ recipient.hashCode();
	}

	@Override
	public final int getSize()
	{
		return 9 + sender.getSize() + recipient.getSize();
	}

	public PacketInitiatePhoneCall()
	{
		super();
		header.type = 0x32;
	}

	@Override
	public final String toString()
	{
		return "PacketInitiatePhoneCall( " + header + sender + recipient + " )";
	}

}
