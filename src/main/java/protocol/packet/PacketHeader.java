package protocol.packet;

import java.io.IOException;

/**
 * The 9-byte header of every packet: a type byte, four reserved bytes (written as 0) and the
 * little-endian payload length, which excludes these 9 bytes.
 */
public final class PacketHeader
{
	public int type = 1;
	public UInt32 reserved = new UInt32();
	public UInt32 destination = new UInt32();

	public final void write(PacketOutputStream out) throws IOException
	{
		out.writeByte((byte) type);
		out.writeIntLE(reserved.value);
		out.writeIntLE(destination.value);
	}

	public final void read(PacketInputStream in) throws IOException
	{
		type = in.readByte() & 0xFF;
		reserved.read(in);
		destination.read(in);
	}

	@Override
	public final boolean equals(Object object)
	{
		if(!(object instanceof PacketHeader)) return false;

		PacketHeader header = (PacketHeader) object;

		return type == header.type && reserved.equals(header.reserved) && destination.equals(header.destination);
	}

	@Override
	public final int hashCode()
	{
		return Integer.valueOf(type).hashCode() ^ reserved.hashCode() ^ destination.hashCode();
	}

	@Override
	public final String toString()
	{
		return "PacketHeader ( ENUM[ " + type + " ]" + reserved + destination + " )";
	}
}
