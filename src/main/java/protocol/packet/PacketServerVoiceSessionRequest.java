/*
 * Outgoing packet carrying a single request byte after the header, with type code 0x3E set by the
 * constructor. write emits the header and then the request. equals and hashCode depend on the
 * header and the request value.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerVoiceSessionRequest extends Packet
{
	public PacketHeader header = new PacketHeader();
	public int request = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// Only the low 8 bits of request are written; 0x13E would go out as 0x3E.
		out.writeByte((byte) request);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
		// Swapping in another header also swaps out the 0x3E type code.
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
		if(!(object instanceof PacketServerVoiceSessionRequest)) return false;

		PacketServerVoiceSessionRequest packet = (PacketServerVoiceSessionRequest) object;

		return header.equals(packet.header) && request == packet.request;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(request).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 10 bytes.
		return 4 + 1 + 5;
	}

	public PacketServerVoiceSessionRequest()
	{
		super();
		header.type = 0x3E;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketServerVoiceSessionRequest( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(request);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
