/*
 * Encodes a type-168 message: the header followed by one 32-bit payload written little-endian.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketScreenRelease extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public UInt32 payload = new UInt32();

	@Override
	public final int getLength() { return 13; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketScreenRelease() {
		header.messageType = 168;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeLittleEndianInt(payload.value);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketScreenRelease) ) {
			return false;
		}
		PacketScreenRelease rhs = (PacketScreenRelease) object;
		return (header.equals(rhs.header) && payload.equals(rhs.payload));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ payload.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketScreenRelease( " + header.toString() + payload.toString() +" )";
	}
}
