/*
 * Encodes and decodes a type-163 response made of a header, a one-byte state and two 32-bit
 * values, read and written in that same order. read overwrites the fields in place, and equals and
 * hashCode cover every field.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketResponse extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public int state = 0;
	public UInt32 primary = new UInt32();
	public UInt32 secondary = new UInt32();

	@Override
	public final int getLength() { return 18; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketResponse() {
		header.messageType = 163;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		// The mask keeps the low 8 bits, so a byte read as -1 is stored as 255 and state stays in
		// 0–255.
		state = buffer.readByte() & 0xff;
		primary.read(buffer);
		secondary.read(buffer);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		// Only the low 8 bits of state are sent, which matches the range read can produce.
		buffer.writeByte((byte) state);
		buffer.writeLittleEndianInt(primary.value);
		buffer.writeLittleEndianInt(secondary.value);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketResponse) ) {
			return false;
		}
		PacketResponse rhs = (PacketResponse) object;
		return (header.equals(rhs.header) && (state == rhs.state) && primary.equals(rhs.primary) && secondary.equals(rhs.secondary));
	}


	@Override
	public final int hashCode() {
		return (header.hashCode()) ^ Integer.valueOf(state).hashCode() ^ primary.hashCode() ^ secondary.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketResponse( " + header.toString() +"ENUM[ " + state + " ]" + primary.toString() + secondary.toString() +" )";
	}
}
