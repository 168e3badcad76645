/*
 * Encodes a type-18 message: the header followed by one state byte.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerInitDone extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public int state = 0;

	@Override
	public final int getLength() { return 10; }

	@Override
	public final void fillHeader(PacketHeader header) {
		// Keeps the caller's header object, so its messageType replaces the 18 set in the
		// constructor.
		this.header = header;
	}

	public PacketServerInitDone() {
		header.messageType = 18;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		// Only the low 8 bits of state are sent, so a value above 255 wraps.
		buffer.writeByte((byte) state);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerInitDone) ) {
			return false;
		}
		PacketServerInitDone rhs = (PacketServerInitDone) object;
		return (header.equals(rhs.header) && (state == rhs.state));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ Integer.valueOf(state).hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerInitDone( " + header.toString() + "ENUM[ " + state + " ]" +" )";
	}
}
