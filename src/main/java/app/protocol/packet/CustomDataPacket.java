package app.protocol.packet;

import java.io.IOException;

/**
 * The client's custom data (type 67): a channel byte (1 string, 2 int, 3 raw, 4 CAN, 5 key), a
 * 16-bit key type, a 16-bit data size and that many bytes of data.
 */
public final class CustomDataPacket extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public int eventKind = 1;
	public UInt16 keyType = new UInt16();
	public UInt16 dataSize = new UInt16();
	public byte[] data = null;

	/**
	 * dataSize is read as unsigned 0..65535. Worked: 9 header + 1 eventKind + 2 + 2 = 14, plus the
	 * data.
	 */
	@Override
	public final int getLength() { return 14 + (dataSize.value & 0xffff); }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public CustomDataPacket() {
		header.messageType = 67;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		eventKind = buffer.readByte() & 0xff;
		keyType.read(buffer);
		dataSize.read(buffer);
		// An existing buffer that is large enough is reused. The largest possible allocation is
		// 65535 bytes.
		if( data == null || data.length < (dataSize.value & 0xffff) ) {
			data = new byte[dataSize.value & 0xffff];
		}
		// Reads exactly the unsigned dataSize count of bytes, even into a longer reused buffer.
		buffer.readFully(data,0, 0xffff & dataSize.value);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeByte((byte) eventKind);
		buffer.writeLittleEndianShort(keyType.value);
		buffer.writeLittleEndianShort(dataSize.value);
		if( data != null ) {
			// A null data array sends no bytes, even though getLength still counts them.
			buffer.write(data,0, (dataSize.value & 0xffff));
		}
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  CustomDataPacket) ) {
			return false;
		}
		CustomDataPacket rhs = (CustomDataPacket) object;
		boolean result = true;
		result = result && (header.equals(rhs.header) && (eventKind == rhs.eventKind) && keyType.equals(rhs.keyType) && dataSize.equals(rhs.dataSize));
		// Only the first dataSize bytes are compared, so leftover bytes in a reused buffer do not
		// count.
		for(int i = 0; (i < (dataSize.value & 0xffff)) && result; ++i) {
			result = result && data[i] == rhs.data[i];
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int result = header.hashCode() ^ Integer.valueOf(eventKind).hashCode() ^ keyType.hashCode() ^ dataSize.hashCode();
		if( data != null ) {
			for(int i = 0; (i < (dataSize.value & 0xffff)) && (i < data.length); ++i) {
				result = 31 * result + data[i];
			}
		}
		return result;
	}
	
	@Override
	public final String toString() {
		return "CustomDataPacket( " + header.toString() + "ENUM[ " + eventKind + " ]" + keyType.toString() + dataSize.toString() +" )";
	}
}
