/*
 * Encodes a type-2 acknowledgement: the header followed by one state byte.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerProtocolAcknowledge extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public int state = 0;

	@Override
	public final int getLength() { return 10; }

	@Override
	public final void fillHeader(PacketHeader header) {
		// Keeps the caller's header object, so its messageType replaces the 2 set in the
		// constructor.
		this.header = header;
	}

	public PacketServerProtocolAcknowledge() {
		header.messageType = 2;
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
		if( !(object instanceof  PacketServerProtocolAcknowledge) ) {
			return false;
		}
		PacketServerProtocolAcknowledge rhs = (PacketServerProtocolAcknowledge) object;
		return (header.equals(rhs.header) && (state == rhs.state));
	}


	@Override
	public final int hashCode() {
		// Integer.valueOf(state).hashCode() equals state itself, so the result is the header hash
		// XORed with state.
		return header.hashCode() ^ Integer.valueOf(state).hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerProtocolAcknowledge( " + header.toString() + "ENUM[ " + state + " ]" +" )";
	}
}
