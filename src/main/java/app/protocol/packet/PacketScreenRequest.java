/*
 * Encodes a type-164 request: the header, then a 32-bit payload written little-endian, then a
 * rectangle that writes its own bytes.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketScreenRequest extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public UInt32 payload = new UInt32();
	public Rectangle options = new Rectangle();

	@Override
	public final int getLength() { return 21; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketScreenRequest() {
		header.messageType = 164;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeLittleEndianInt(payload.value);
		// This order fixes the wire layout, with the payload before the rectangle, as getLength
		// assumes.
		options.write(buffer);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketScreenRequest) ) {
			return false;
		}
		PacketScreenRequest rhs = (PacketScreenRequest) object;
		return (header.equals(rhs.header) && payload.equals(rhs.payload) && options.equals(rhs.options));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ payload.hashCode() ^ options.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketScreenRequest( " + header.toString() + payload.toString() + options.toString() +" )";
	}
}
