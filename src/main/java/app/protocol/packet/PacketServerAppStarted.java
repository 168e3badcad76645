/*
 * Encodes and decodes a type-74 message about a started application: the header, a string name and
 * a one-byte state, in that order in both directions.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerAppStarted extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public StringValue appName = new StringValue();
	public int state = 0;

	@Override
	public final int getLength() { return 10 + appName.getSize(); }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerAppStarted() {
		header.messageType = 74;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		appName.read(buffer);
		// The mask keeps state in 0–255; write sends back only these low 8 bits.
		state = buffer.readByte() & 0xff;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		appName.write(buffer);
		buffer.writeByte((byte) state);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerAppStarted) ) {
			return false;
		}
		PacketServerAppStarted rhs = (PacketServerAppStarted) object;
		return (header.equals(rhs.header) && appName.equals(rhs.appName) && (state == rhs.state));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ appName.hashCode() ^ Integer.valueOf(state).hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerAppStarted( " + header.toString() + appName.toString() + "ENUM[ " + state + " ]" +" )";
	}
}
