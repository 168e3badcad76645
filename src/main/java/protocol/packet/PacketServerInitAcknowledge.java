/*
 * Outgoing packet made of the shared header followed by a single status byte. The constructor
 * stamps type code 0x0C into the header, and write emits the header and then the status. equals
 * and hashCode combine the header with the status.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerInitAcknowledge extends Packet
{
	public PacketHeader header = new PacketHeader();
	public int status = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// Only the low 8 bits of status reach the stream, so 256 would go out as 0.
		out.writeByte((byte) status);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
		// Replaces the whole header object, including the type code the constructor set.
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
		if(!(object instanceof PacketServerInitAcknowledge)) return false;

		PacketServerInitAcknowledge packet = (PacketServerInitAcknowledge) object;

		return header.equals(packet.header) && status == packet.status;
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ new Integer(status).hashCode();
	}

	@Override
	public final int getSize()
	{
		// Fixed total of 10 bytes, whatever the field values.
		return 4 + 1 + 5;
	}

	public PacketServerInitAcknowledge()
	{
		super();
		header.type = 0x0C;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketServerInitAcknowledge( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(status);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
