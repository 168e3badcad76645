/*
 * Packet carrying a counted list of touches after the header, with type code 0x21. write emits a
 * count byte and then, for each touch, an action byte, little-endian x and y, and a little-endian
 * 32-bit timestamp. read parses the same layout into the held TouchList, reusing its array and
 * Touch objects where it can. getSize follows count, not the array length.
 */
package protocol.packet;

import java.io.IOException;

public final class PacketTouchEvent extends Packet
{
	public PacketHeader header = new PacketHeader();
	public TouchList touches = new TouchList();

	@Override
	public final void write(PacketOutputStream out) throws IOException
	{
		header.write(out);
		TouchList list = touches;
		out.writeByte(list.count.value);
		// count is read as an unsigned byte, so the list holds up to 255 touches; the array needs
		// at least count non-null entries.
		for(int i = 0; i < (list.count.value & 0xff); i++)
		{
			Touch touch = list.touches[i];
			out.writeByte((byte) touch.action);
			out.writeShortLE(touch.x.value);
			out.writeShortLE(touch.y.value);
			out.writeIntLE(touch.timestamp.value);
		}
	}

	public final void read(PacketInputStream in) throws IOException
	{
		header.read(in);
		TouchList list = touches;
		list.count.read(in);
		// An array that is large enough is kept, so entries past count can still hold touches from
		// an earlier read.
		if(list.touches == null || list.touches.length < (list.count.value & 0xff))
			list.touches = new Touch[list.count.value & 0xff];
		for(int i = 0; i < (list.count.value & 0xff); i++)
		{
			// Existing Touch objects are overwritten in place, so any references callers hold see
			// the new values.
			if(list.touches[i] == null)
				list.touches[i] = new Touch();
			Touch touch = list.touches[i];
			touch.action = in.readByte() & 0xff;
			touch.x.read(in);
			touch.y.read(in);
			touch.timestamp.read(in);
		}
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
		if(!(object instanceof PacketTouchEvent)) return false;

		PacketTouchEvent packet = (PacketTouchEvent) object;

		return header.equals(packet.header) && touches.equals(packet.touches);
	}

	@Override
	public final int hashCode()
	{
		return header.hashCode() ^ touches.hashCode();
	}

	@Override
	public final int getSize()
	{
		TouchList list = touches;
		int size = 0;
		// each touch takes 9 bytes on the wire
		for(int i = 0; i < (list.count.value & 0xff); i++)
			size += 9;
		// The count byte, then the touches, then a fixed 9: two touches give 1 + 18 + 9 = 28.
		return 1 + size + 9;
	}

	public PacketTouchEvent()
	{
		super();
		header.type = 0x21;
	}

	@Override
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("PacketTouchEvent( ");
		buffer.append(header);
		buffer.append(touches);
		buffer.append(" )");
		return buffer.toString();
	}

}
