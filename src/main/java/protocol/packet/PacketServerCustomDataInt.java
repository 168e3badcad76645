/*
 * Carries a 16-bit index and a 64-bit value under packet type 0x2E. fromBytes rewinds to the
 * header and calls read on a per-thread cached instance. toBytes calls write after setting the
 * header length from getSize.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerCustomDataInt extends Packet
{
	public PacketHeader header;
	
	public int dataIndex;
	
	public Int64 data;
	
	public PacketServerCustomDataInt()
	{
		this.header = new PacketHeader();
		// The defaults are index 1 and type 0x2E, the value fromBytes switches on to pick this
		// class.
		this.dataIndex = 1;
		this.data = new Int64();
		
		header.type = 0x2E;
	}
	
	@Override
	public final int getSize()
	{
		// 9-byte header, 2-byte index and 8-byte value
		return 19;
	}
	
	public final void read(final PacketInputStream input) throws IOException
	{
		header.read(input);
		// Masking reads the short as unsigned, giving 0..65535; for example, a raw -1 becomes
		// 65535.
		this.dataIndex = (input.readShortLE() & 0xFFFF);
		data.read(input);
	}
	
	@Override
	public final void write(final PacketOutputStream output) throws IOException
	{
		header.write(output);
		// Fields go out in the order read takes them: header, index, value.
		output.writeShortLE(dataIndex);
		output.writeLongLE(data.value);
	}
	
	@Override
	public final void setHeader(final PacketHeader instance)
	{
		header = instance;
	}
	
	@Override
	public final PacketHeader getHeader()
	{
		return header;
	}
	
	@Override
	public final boolean equals(final Object obj)
	{
		if (!(obj instanceof PacketServerCustomDataInt))
		{
			return false;
		}
		final PacketServerCustomDataInt other = (PacketServerCustomDataInt) obj;
		boolean fine = true;
		fine = fine && (header.equals(other.header));
		fine = fine && (dataIndex == other.dataIndex);
		fine = fine && (data.equals(other.data));
		return fine;
	}
	
	@Override
	public final int hashCode()
	{
		int hash = header.hashCode();
		// XOR of the field hashes, so objects that are equal under equals get equal hashes.
		hash ^= Integer.valueOf(dataIndex).hashCode();
		hash ^= data.hashCode();
		return hash;
	}
	
	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		
		sb.append("PacketServerCustomDataInt( ");
		sb.append(header.toString());
		sb.append("ENUM[ ");
		sb.append(dataIndex);
		sb.append(" ]");
		sb.append(data.toString());
		sb.append(" )");
		
		return sb.toString();
	}
}
