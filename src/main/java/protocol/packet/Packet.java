/*
 * Converts protocol packets to and from bytes. toBytes sets the header's length field from
 * getSize, then has the packet write itself into a per-thread reusable buffer. fromBytes reads the
 * 9-byte header and checks that the whole packet fits. It then switches on header.type to a
 * per-thread cached instance of the matching subclass, which reads the same bytes again from the
 * start. The three ThreadLocal caches avoid new allocations, but their results are shared: a
 * returned array or packet is overwritten by the next call of the same kind on the same thread.
 */
package protocol.packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Each concrete subclass owns its header, and getSize must count the 9 header bytes, because
 * toBytes subtracts 9 to get the length it stores in that header.
 */
public abstract class Packet
{
	/**
	 * In the shown subclasses this writes the header first and then the fields, in the same order
	 * their read consumes them.
	 */
	public abstract void write(final PacketOutputStream out) throws IOException;
	
	/**
	 * Total encoded length including the 9-byte header; for example 19 for
	 * PacketServerCustomDataInt.
	 */
	public abstract int getSize();
	
	public abstract void setHeader(final PacketHeader value);
	
	public abstract PacketHeader getHeader();
	
	/**
	 * The packet's header is changed as a side effect, and the returned array belongs to this
	 * thread's buffer, so it must be used or copied before the next toBytes on the same thread.
	 */
	public static byte[] toBytes(final Packet packet)
	{
		final PacketHeader header = packet.getHeader();
		// payload length excludes the 9-byte header
		header.destination.value = packet.getSize() - 9;
		// The header is changed in place and set back, so the length stays in the packet after the
		// call; for example, getSize 19 stores 10.
		packet.setHeader(header);
		
		final ExposedByteBuffer buffer;
		{
			// Each thread creates its buffer on first use and keeps it for every later call.
			ExposedByteBuffer buf = bufferCache.get();
			if (buf == null)
			{
				buf = new ExposedByteBuffer();
				bufferCache.set(buf);
			}
			buffer = buf;
		}
		// reset sets the written count to zero but keeps the allocated array, so bytes from an
		// earlier, longer packet stay past the new write position.
		buffer.reset();
		
		final PacketOutputStream out = new PacketOutputStream(buffer);
		try
		{
			// A failed write is only printed, and the method still returns the buffer with
			// whatever was written before the failure.
			packet.write(out);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		
		// This is the buffer's own array, not a copy: its length is the buffer capacity, which can
		// exceed getSize, and the next toBytes on this thread writes into it again.
		return buffer.getBuffer();
	}
	
	/**
	 * Returns null when the range lies outside data, is shorter than a header, or holds only part
	 * of the declared packet. Throws when the bytes from offset to the end of data can't hold the
	 * declared size, or when the type has no case.
	 */
	public static Packet fromBytes(final byte[] data, final int offset, final int length) throws Exception
	{
		// Example: data.length 20, offset 12 and length 10 give 22 > 20, so the result is null.
		if (offset + length > data.length)
		{
			return null;
		}
		
		final Packet[] cache;
		{
			Packet[] cach = packetCache.get();
			if (cach == null)
			{
				// Thirty-two slots, one per packet type; every case below uses its own fixed
				// index, and all indexes 0 to 31 are taken, so another type needs a larger array.
				cach = new Packet[32];
				packetCache.set(cach);
			}
			cache = cach;
		}
		
		final PacketHeader header;
		{
			// This header only serves to look at type and length; the chosen packet later reads
			// its own header from the same bytes.
			PacketHeader head = headerCache.get();
			if (head == null)
			{
				head = new PacketHeader();
				headerCache.set(head);
			}
			header = head;
		}
		
		// shorter than the 9-byte header
		if (length < 9)
		{
			return null;
		}
		
		// The stream covers only data from offset up to offset + length, so reads end there
		// instead of running into the next packet.
		final ByteArrayInputStream bais = new ByteArrayInputStream(data, offset, length);
		final PacketInputStream input = new PacketInputStream(bais);
		// mark saves the current position, the packet start at offset; ByteArrayInputStream
		// ignores the read limit, so 0 does no harm.
		bais.mark(0);
		try
		{
			header.read(input);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			return null;
		}
		
		// destination.value holds the payload length that toBytes stored; adding the 9 header
		// bytes gives the full size, so a value of 10 gives 19.
		final int size = header.destination.value + 9;
		// This check counts the bytes to the end of data, not length. With offset 0 and size 19,
		// data.length 15 throws. Data.length 40 with length 15 passes here and returns null below
		// as an incomplete packet.
		final int available = data.length - offset;
		if (available < size)
		{
			throw new Exception("The available bytes (" + available + ") are less than the expected Packet size (" + size + ")");
		}
		
		if (length < size)
		{
			return null;
		}
		
		// Rewinds to the packet start so the chosen subclass reads the header again into its own
		// header object before its fields.
		bais.reset();
		Packet packet = null;
		// Every case gets the cached instance for its slot, creating it on first use, and fills
		// it. The cast holds because each slot is written only by its own case.
		switch (header.type)
		{
			case 0x01:
			{
				// The returned instance is shared for each thread, so a later packet of the same
				// type on this thread overwrites these fields.
				PacketClientProtocolVersion instance = (PacketClientProtocolVersion) cache[0];
				if (instance == null)
				{
					instance = new PacketClientProtocolVersion();
					cache[0] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x0B:
			{
				PacketClientInit instance = (PacketClientInit) cache[2];
				if (instance == null)
				{
					instance = new PacketClientInit();
					cache[2] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x15:
			{
				PacketSetPixelFormat instance = (PacketSetPixelFormat) cache[5];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketSetPixelFormat();
					packet = instance;
					cache[5] = instance;
				}
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x17:
			{
				PacketSetFrameCompression instance = (PacketSetFrameCompression) cache[7];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketSetFrameCompression();
					packet = instance;
					cache[7] = instance;
				}
				try
				{
					// Read inline instead of through a read method: the header, then one byte
					// masked to the range 0..255.
					instance.header.read(input);
					instance.compression = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x19:
			{
				PacketFramebufferUpdateRequest instance = (PacketFramebufferUpdateRequest) cache[9];
				if (instance == null)
				{
					instance = new PacketFramebufferUpdateRequest();
					cache[9] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x1A:
			{
				PacketFramebufferUpdate instance = (PacketFramebufferUpdate) cache[10];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketFramebufferUpdate();
					packet = instance;
					cache[10] = instance;
				}
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x02:
			{
				PacketServerProtocolAcknowledge instance = (PacketServerProtocolAcknowledge) cache[1];
				if (instance == null)
				{
					instance = new PacketServerProtocolAcknowledge();
					cache[1] = instance;
				}
				packet = instance;
				try
				{
					// Same inline pattern as the other single-byte packets: header, then an
					// unsigned byte as the status.
					instance.header.read(input);
					instance.status = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x0E:
			{
				PacketServerInit instance = (PacketServerInit) cache[4];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketServerInit();
					packet = instance;
					cache[4] = instance;
				}
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x1F:
			{
				PacketSoftkeyEvent instance = (PacketSoftkeyEvent) cache[11];
				if(instance == null)
				{
					instance = new PacketSoftkeyEvent();
					cache[11] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch(final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x23:
			{
				PacketClientState instance = (PacketClientState) cache[13];
				if(instance == null)
				{
					instance = new PacketClientState();
					cache[13] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch(final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x24:
			{
				PacketServerState instance = (PacketServerState) cache[14];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketServerState();
					packet = instance;
					cache[14] = instance;
				}
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x25:
			{
				PacketPositionInformation instance = (PacketPositionInformation) cache[15];
				if (instance == null)
				{
					instance = new PacketPositionInformation();
					cache[15] = instance;
				}
				packet = instance;
				try
				{
					// The header comes first, then position reads itself in its own encoding.
					instance.header.read(input);
					instance.position.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x27:
			{
				PacketSetBlockMode instance = (PacketSetBlockMode) cache[16];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketSetBlockMode();
					packet = instance;
					cache[16] = instance;
				}
				try
				{
					instance.header.read(input);
					instance.mode = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x28:
			{
				PacketBlockStatus instance = (PacketBlockStatus) cache[17];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketBlockStatus();
					packet = instance;
					cache[17] = instance;
				}
				try
				{
					instance.header.read(input);
					instance.status = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x0C:
			{
				PacketServerInitAcknowledge instance = (PacketServerInitAcknowledge) cache[3];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketServerInitAcknowledge();
					packet = instance;
					cache[3] = instance;
				}
				try
				{
					instance.header.read(input);
					instance.status = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x2A:
			{
				PacketBlockHealth instance = (PacketBlockHealth) cache[18];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketBlockHealth();
					packet = instance;
					cache[18] = instance;
				}
				try
				{
					instance.header.read(input);
					instance.health = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x2B:
			{
				PacketClientCustomMessage instance = (PacketClientCustomMessage) cache[19];
				packet = instance;
				if (instance == null)
				{
					instance = new PacketClientCustomMessage();
					packet = instance;
					cache[19] = instance;
				}
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x21:
			{
				PacketTouchEvent instance = (PacketTouchEvent) cache[12];
				if (instance == null)
				{
					instance = new PacketTouchEvent();
					cache[12] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x3D:
			{
				PacketClientVoiceSupportInfo instance = (PacketClientVoiceSupportInfo) cache[25];
				if (instance == null)
				{
					instance = new PacketClientVoiceSupportInfo();
					cache[25] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x16:
			{
				PacketPixelFormatAcknowledge instance = (PacketPixelFormatAcknowledge) cache[6];
				if (instance == null)
				{
					instance = new PacketPixelFormatAcknowledge();
					cache[6] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					instance.flags = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x18:
			{
				PacketFrameCompressionAcknowledge instance = (PacketFrameCompressionAcknowledge) cache[8];
				if (instance == null)
				{
					instance = new PacketFrameCompressionAcknowledge();
					cache[8] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					instance.sequence = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x2C:
			{
				PacketServerCustomMessage instance = (PacketServerCustomMessage) cache[20];
				if (instance == null)
				{
					instance = new PacketServerCustomMessage();
					cache[20] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x2D:
			{
				PacketClientCustomDataInt instance = (PacketClientCustomDataInt) cache[21];
				if (instance == null)
				{
					instance = new PacketClientCustomDataInt();
					cache[21] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x2E:
			{
				PacketServerCustomDataInt instance = (PacketServerCustomDataInt) cache[22];
				if (instance == null)
				{
					instance = new PacketServerCustomDataInt();
					cache[22] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x32:
			{
				PacketInitiatePhoneCall instance = (PacketInitiatePhoneCall) cache[23];
				if (instance == null)
				{
					instance = new PacketInitiatePhoneCall();
					cache[23] = instance;
				}
				packet = instance;
				try
				{
					// Header, then sender and recipient, each reading itself in wire order.
					instance.header.read(input);
					instance.sender.read(input);
					instance.recipient.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x33:
			{
				PacketPhoneCallStatusResponse instance = (PacketPhoneCallStatusResponse) cache[24];
				if (instance == null)
				{
					instance = new PacketPhoneCallStatusResponse();
					cache[24] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					instance.status = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x3E:
			{
				PacketServerVoiceSessionRequest instance = (PacketServerVoiceSessionRequest) cache[26];
				if (instance == null)
				{
					instance = new PacketServerVoiceSessionRequest();
					cache[26] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					instance.request = input.readByte() & 0xFF;
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x3F:
			{
				PacketClientVoiceSessionStatus instance = (PacketClientVoiceSessionStatus) cache[27];
				if (instance == null)
				{
					instance = new PacketClientVoiceSessionStatus();
					cache[27] = instance;
				}
				packet = instance;
				try
				{
					instance.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x80:
			{
				PacketPing instance = (PacketPing) cache[28];
				if (instance == null)
				{
					instance = new PacketPing();
					cache[28] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					// The header, then sequence reads itself; PacketPingAcknowledge below uses the
					// same layout.
					instance.sequence.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x81:
			{
				PacketPingAcknowledge instance = (PacketPingAcknowledge) cache[29];
				if (instance == null)
				{
					instance = new PacketPingAcknowledge();
					cache[29] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					instance.sequence.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x82:
			{
				PacketServerRawData instance = (PacketServerRawData) cache[30];
				if (instance == null)
				{
					instance = new PacketServerRawData();
					cache[30] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					// Header, channel and data are read in this order, which must match the order
					// the sender wrote them.
					instance.channel.read(input);
					instance.data.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}
			
			case 0x83:
			{
				PacketClientRawData instance = (PacketClientRawData) cache[31];
				if (instance == null)
				{
					instance = new PacketClientRawData();
					cache[31] = instance;
				}
				packet = instance;
				try
				{
					instance.header.read(input);
					// length is read before rawData, keeping the wire order; rawData's read
					// decides how many bytes it takes.
					instance.length.read(input);
					instance.rawData.read(input);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				break;
			}

			default:
			{
				// This is reached only after the header read and both size checks pass, so it
				// signals a complete packet whose type has no case.
				throw new Exception("Found unknown packet of type " + header.type);
			}
		}
		
		return packet;
	}
	
	/**
	 * Each ThreadLocal starts empty on every thread and is filled on first use by toBytes or
	 * fromBytes.
	 */
	public static ThreadLocal<PacketHeader>     headerCache = new ThreadLocal<PacketHeader>();
	
	public static ThreadLocal<ExposedByteBuffer> bufferCache = new ThreadLocal<ExposedByteBuffer>();
	
	/**
	 * Holds a thread's Packet[32], indexed by the fixed slot of each case in fromBytes.
	 */
	public static ThreadLocal<Packet[]> packetCache = new ThreadLocal<Packet[]>();
	
	/**
	 * Lets toBytes return the stream's backing array without the copy that toByteArray makes.
	 */
	public static final class ExposedByteBuffer extends ByteArrayOutputStream
	{
		public final synchronized byte[] getBuffer()
		{
			// buf is ByteArrayOutputStream's protected backing array; only its first size() bytes
			// were written since the last reset.
			return buf;
		}
	}
}
