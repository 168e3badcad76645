/*
 * Outgoing packet that carries a 16-bit channel number and a length-prefixed block of raw bytes
 * after the header, with type code 0x82. write emits the header, the little-endian channel, then
 * the container's own length and bytes.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerRawData extends Packet
{
	public PacketHeader header = new PacketHeader();
	public UInt16 channel = new UInt16();
	public RawDataContainer data = new RawDataContainer();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		// Written little-endian, the same byte order UInt16.read uses when parsing.
		out.writeShortLE(channel.value);
		data.write(out);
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
		if(!(object instanceof PacketServerRawData)) return false;

		PacketServerRawData packet = (PacketServerRawData) object;

		return header.equals(packet.header) && channel.equals(packet.channel) && data.equals(packet.data);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ channel.hashCode() ^ data.hashCode();
	}

	@Override
	public final int getSize()
	{
		// Size grows with the payload: a 100-byte block gives 100 + 2 + 11 = 113.
		return (data.length.value & 0xffff) + 2 + 11;
	}

	public PacketServerRawData()
	{
		super();
		// Sets the type code on the header made at the field declaration.
		header.type = 0x82;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketServerRawData( ");
		buffer.append(header);
		buffer.append(channel);
		buffer.append(data);
		buffer.append(" )");
		return buffer.toString();
	}

}
