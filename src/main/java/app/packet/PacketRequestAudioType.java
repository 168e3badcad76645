/*
 * Builds a request that has no body, only a client header. Its size is therefore fixed at the
 * header's 9 bytes. Hashing, equality and the text form all come from the header alone.
 */
package app.packet;

import java.io.IOException;

public final class PacketRequestAudioType extends PacketCodec {
	public PacketHeaderClient header;
	
	public PacketRequestAudioType() {
		this.header = new PacketHeaderClient();
		// Version 64 is the only thing that tells this packet apart from other header-only
		// packets.
		this.header.version = 64;
	}
	
	@Override
	public final int payloadSize() {
		// Only the header, so only its 9 bytes are counted.
		return 9;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
	}
	
	@Override
	public final void fillHeader(PacketHeaderClient header) {
		this.header = header;
	}
	
	@Override
	public final PacketHeaderClient newHeader() {
		return this.header;
	}
	
	@Override
	public final int hashCode() {
		// With no other fields, the hash is the header's hash.
		return this.header.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketRequestAudioType)) {
			return false;
		}
		PacketRequestAudioType val = (PacketRequestAudioType) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketRequestAudioType( ";
		ret += this.header.toString();
		ret += " )";
		return ret;
	}
}
