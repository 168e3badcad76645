/*
 * Outgoing packet with the shared header and one status byte, tagged with type code 0x02 by the
 * constructor. write sends the header first and the status after it. Equality requires both the
 * header and the status to match.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerProtocolAcknowledge extends Packet
{
	public PacketHeader header = new PacketHeader();
	public int status = 0;

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// The cast keeps only the low byte of status, so a value of 0x1FF is sent as 0xFF.
		out.writeByte((byte) status);
	}

	@Override
	public final void setHeader(PacketHeader header_)
	{
		// A header passed in here replaces the one carrying the 0x02 type code.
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
		if(!(object instanceof PacketServerProtocolAcknowledge)) return false;

		PacketServerProtocolAcknowledge packet = (PacketServerProtocolAcknowledge) object;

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
		// Always 10 bytes, since the only body field is one byte.
		return 4 + 1 + 5;
	}

	public PacketServerProtocolAcknowledge()
	{
		super();
		header.type = 0x02;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketServerProtocolAcknowledge( ");
		buffer.append(header);
		buffer.append("ENUM[ ");
		buffer.append(status);
		buffer.append(" ]");
		buffer.append(" )");
		return buffer.toString();
	}

}
