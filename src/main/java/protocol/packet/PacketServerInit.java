package protocol.packet;

import java.io.IOException;

/**
 * Packet of type 0x0E carrying info text, a flag byte, a byte-counted table of one-byte entries
 * and a 32-bit options value.
 */
public final class PacketServerInit extends Packet
{
	public PacketHeader header;
	
	public EncodedString info;
	
	public int flags;
	
	public SoftkeyList table;
	
	public UInt32 options;
	
	public PacketServerInit()
	{
		this.header = new PacketHeader();
		this.info = new EncodedString();
		this.flags = 0;
		this.table = new SoftkeyList();
		this.options = new UInt32();
		
		header.type = 0x0E;
	}
	
	@Override
	public final int getSize()
	{
		// 9-byte header, info, 1-byte flags, counted table entries, 4-byte options
		int size = info.getSize() + 9 + 1;
		// The table adds one count byte plus one byte per entry; for example, info of size 4 with
		// 3 entries gives 14 + 4 + 4 = 22.
		return (table.count.value & 0xFF) + 1 + size + 4;
	}
	
	public final void read(final PacketInputStream input) throws IOException
	{
		header.read(input);
		info.read(input);
		this.flags = (input.readByte() & 0xFF);
		final SoftkeyList table = this.table;
		table.count.read(input);
		final int[] keyCodes = table.keyCodes;
		// Reuses the existing array when it is large enough, so keyCodes can be longer than count;
		// only the first count values are meaningful, and equals and write must respect that.
		if (keyCodes == null || keyCodes.length < (table.count.value & 0xFF))
		{
			// The count is read unsigned, so a table never exceeds 255 entries.
			table.keyCodes = new int[table.count.value & 0xFF];
		}
		for (int i = 0; i < (table.count.value & 0xFF); i++)
		{
			table.keyCodes[i] = input.readByte() & 0xFF;
		}
		options.read(input);
	}
	
	@Override
	public final void write(final PacketOutputStream output) throws IOException
	{
		header.write(output);
		info.write(output);
		output.writeByte((byte) flags);
		final SoftkeyList table = this.table;
		// Write sends count unmasked, while the loop masks it; keyCodes must hold at least count &
		// 0xFF values or the loop goes out of bounds.
		output.writeByte(table.count.value);
		for (int i = 0; i < (table.count.value & 0xFF); i++)
		{
			output.writeByte(table.keyCodes[i]);
		}
		output.writeIntLE(options.value);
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
		if (!(obj instanceof PacketServerInit))
		{
			return false;
		}
		final PacketServerInit other = (PacketServerInit) obj;
		boolean fine = true;
		fine = fine && (header.equals(other.header));
		fine = fine && (info.equals(other.info));
		fine = fine && (flags == other.flags);
		fine = fine && (table.equals(other.table));
		fine = fine && (options.equals(other.options));
		return fine;
	}
	
	@Override
	public final int hashCode()
	{
		int hash = header.hashCode();
		hash ^= info.hashCode();
		hash ^= Integer.valueOf(flags).hashCode();
		hash ^= table.hashCode();
		hash ^= options.hashCode();
		return hash;
	}
	
	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		
		sb.append("PacketServerInit( ");
		sb.append(header.toString());
		sb.append(info.toString());
		sb.append("ENUM[ ");
		sb.append(flags);
		sb.append(" ]");
		sb.append(table.toString());
		sb.append(options.toString());
		sb.append(" )");
		
		return sb.toString();
	}
}
