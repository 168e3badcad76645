/*
 * Encodes and decodes a type-165 response: the header, a 32-bit payload, then a one-byte status.
 * read and write walk the fields in the same order, so a written packet reads back equal.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketScreenResponse extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public UInt32 payload = new UInt32();
	public int status = 0;

	@Override
	public final int getLength() { return 14; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketScreenResponse() {
		header.messageType = 165;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		payload.read(buffer);
		// The mask turns a negative byte into 0–255; for example, 0x80 read as -128 is stored as
		// 128.
		status = buffer.readByte() & 0xff;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeLittleEndianInt(payload.value);
		buffer.writeByte((byte) status);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketScreenResponse) ) {
			return false;
		}
		PacketScreenResponse rhs = (PacketScreenResponse) object;
		return (header.equals(rhs.header) && payload.equals(rhs.payload) && (status == rhs.status));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ payload.hashCode() ^ Integer.valueOf(status).hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketScreenResponse( " + header.toString() + payload.toString() + "ENUM[ " + status + " ]" +" )";
	}
}
