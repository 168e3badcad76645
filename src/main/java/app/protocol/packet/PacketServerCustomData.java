/*
 * Encodes and decodes a type-68 message: a one-byte kind, two 16-bit values, then a byte block.
 * The block's length is the second value, dataInfo, taken as unsigned 0–65535. read reuses data
 * when it is long enough, so only the first dataInfo bytes belong to the packet, and write, equals
 * and hashCode all stop there.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerCustomData extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public int kind = 1;
	public UInt16 keyInfo = new UInt16();
	public UInt16 dataInfo = new UInt16();
	public byte[] data = null;

	@Override
	public final int getLength() { return 14 + (dataInfo.value & 0xffff); }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerCustomData() {
		header.messageType = 68;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		kind = buffer.readByte() & 0xff;
		keyInfo.read(buffer);
		dataInfo.read(buffer);
		// A new array is made only when the current one is shorter than the length; otherwise
		// stale bytes stay after the first dataInfo bytes.
		if( data == null || data.length < (dataInfo.value & 0xffff) ) {
			data = new byte[dataInfo.value & 0xffff];
		}
		// Exactly dataInfo bytes are consumed, whatever the size of the array.
		buffer.readFully(data,0, 0xffff & dataInfo.value);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeByte((byte) kind);
		buffer.writeLittleEndianShort(keyInfo.value);
		buffer.writeLittleEndianShort(dataInfo.value);
		if( data != null ) {
			buffer.write(data,0, (dataInfo.value & 0xffff));
		}
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerCustomData) ) {
			return false;
		}
		PacketServerCustomData rhs = (PacketServerCustomData) object;
		boolean result = true;
		result = result && (header.equals(rhs.header) && (kind == rhs.kind) && keyInfo.equals(rhs.keyInfo) && dataInfo.equals(rhs.dataInfo));
		for(int i = 0; (i < (dataInfo.value & 0xffff)) && result; ++i) {
			result = result && data[i] == rhs.data[i];
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int result = header.hashCode() ^ Integer.valueOf(kind).hashCode() ^ keyInfo.hashCode() ^ dataInfo.hashCode();
		if( data != null ) {
			// Only the first dataInfo bytes are hashed, matching equals.
			int count = Math.min(dataInfo.value & 0xffff, data.length);
			for(int i = 0; i < count; ++i) {
				result = 31 * result + data[i];
			}
		}
		return result;
	}
	
	@Override
	public final String toString() {
		return "PacketServerCustomData( " + header.toString() + "ENUM[ " + kind + " ]" + keyInfo.toString() + dataInfo.toString() +" )";
	}
}
