/*
 * Encodes a message of type 64 that carries nothing but a header, so writing it means writing that
 * header alone.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketRequestAudioType extends PacketCodec  {
	public PacketHeader header = new PacketHeader();

	@Override
	public final int getLength() { return 9; }

	@Override
	public final void fillHeader(PacketHeader header) {
		// Keeps the caller's header object itself, so its messageType replaces the 64 that the
		// constructor set.
		this.header = header;
	}

	public PacketRequestAudioType() {
		header.messageType = 64;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketRequestAudioType) ) {
			return false;
		}
		PacketRequestAudioType rhs = (PacketRequestAudioType) object;
		return (header.equals(rhs.header));
	}


	@Override
	public final int hashCode() {
		return header.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketRequestAudioType( " + header.toString() +" )";
	}
}
