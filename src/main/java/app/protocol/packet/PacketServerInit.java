/*
 * Encodes and decodes a type-14 init message: the header, a one-byte key count followed by that
 * many one-byte keys, a session int, then two strings, in that order in both directions. read
 * reuses the keys array when it is long enough.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerInit extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public SoftkeyList displayIds = new SoftkeyList();
	public int sessionId = 0;
	public StringValue name = new StringValue();
	public StringValue extra = new StringValue();

	@Override
	public final int getLength() { return 14 + (displayIds.keyCount.value & 0xff) + name.getSize() + extra.getSize(); }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerInit() {
		header.messageType = 14;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		displayIds.keyCount.read(buffer);
		// The count is masked to 0–255, so the array never needs more than 255 slots. A longer
		// existing array keeps stale values past the count.
		if( displayIds.keys == null || displayIds.keys.length < (displayIds.keyCount.value & 0xff) ) {
			displayIds.keys = new int[displayIds.keyCount.value & 0xff];
		}
		for(int i = 0; i < (displayIds.keyCount.value & 0xff); i++) {
			// Each key is one unsigned byte in 0–255.
			displayIds.keys[i] = buffer.readByte() & 0xff;
		}
		sessionId = buffer.readInt();
		name.read(buffer);
		extra.read(buffer);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		// The count goes out as one byte, and the loop uses its low 8 bits, matching read.
		buffer.writeByte(displayIds.keyCount.value);
		for(int i = 0; i < (displayIds.keyCount.value & 0xff); i++) {
			buffer.writeByte(displayIds.keys[i]);
		}
		// The session id goes out through writeInt, which pairs with readInt in read rather than
		// with the little-endian calls.
		buffer.writeInt(sessionId);
		name.write(buffer);
		extra.write(buffer);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerInit) ) {
			return false;
		}
		PacketServerInit rhs = (PacketServerInit) object;
		return (header.equals(rhs.header) && displayIds.equals(rhs.displayIds) && (sessionId == rhs.sessionId) && name.equals(rhs.name) && extra.equals(rhs.extra));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ displayIds.hashCode() ^ Integer.valueOf(sessionId).hashCode() ^ name.hashCode() ^ extra.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerInit( " + header.toString() + displayIds.toString() + "ENUM[ " + sessionId + " ]" + name.toString() + extra.toString() +" )";
	}
}
