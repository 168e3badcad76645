/*
 * Carries a 16-bit message id and an encoded string under packet type 0x2C. fromBytes rewinds to
 * the packet start and calls read on a per-thread cached instance. toBytes relies on getSize,
 * which grows with the string, to fill in the header length.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketServerCustomMessage extends Packet
{
	public PacketHeader header;
	
	public int messageId;
	
	public EncodedString message;
	
	public PacketServerCustomMessage()
	{
		this.header = new PacketHeader();
		// The defaults are id 1 and type 0x2C, the value fromBytes dispatches on.
		this.messageId = 1;
		this.message = new EncodedString();
		
		header.type = 0x2C;
	}
	
	@Override
	public final int getSize()
	{
		// 9-byte header and 2-byte id precede the message
		return message.getSize() + 11;
	}
	
	public final void read(final PacketInputStream input) throws IOException
	{
		header.read(input);
		// Read as unsigned, so ids span 0..65535; for example, a raw -2 becomes 65534.
		this.messageId = (input.readShortLE() & 0xFFFF);
		message.read(input);
	}
	
	@Override
	public final void write(final PacketOutputStream output) throws IOException
	{
		header.write(output);
		// The write order matches read: header, id, then the message.
		output.writeShortLE(messageId);
		message.write(output);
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
		if (!(obj instanceof PacketServerCustomMessage))
		{
			return false;
		}
		final PacketServerCustomMessage other = (PacketServerCustomMessage) obj;
		boolean fine = true;
		fine = fine && (header.equals(other.header));
		fine = fine && (messageId == other.messageId);
		fine = fine && (message.equals(other.message));
		return fine;
	}
	
	@Override
	public final int hashCode()
	{
		int hash = header.hashCode();
		// Combined by XOR, so packets that are equal under equals hash the same.
		hash ^= Integer.valueOf(messageId).hashCode();
		hash ^= message.hashCode();
		return hash;
	}
	
	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		
		sb.append("PacketServerCustomMessage( ");
		sb.append(header.toString());
		sb.append("ENUM[ ");
		sb.append(messageId);
		sb.append(" ]");
		sb.append(message.toString());
		sb.append(" )");
		
		return sb.toString();
	}
}
