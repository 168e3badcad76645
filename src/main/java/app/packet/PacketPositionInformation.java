/*
 * Builds an outgoing packet made of a client header and one position string. Its size varies with
 * the string, so payloadSize adds the string's encoded size to the header's 9. write emits the two
 * parts in the same order that payloadSize counts them.
 */
package app.packet;

import java.io.IOException;

public final class PacketPositionInformation extends PacketCodec {
	public PacketHeaderClient header;
	public StringValue position;
	
	public PacketPositionInformation() {
		this.header = new PacketHeaderClient();
		this.position = new StringValue();
		// Version 37 identifies this packet's header.
		this.header.version = 37;
	}
	
	@Override
	public final int payloadSize() {
		// The header's 9 bytes; the string's size is added next.
		int size = 9;
		size += this.position.size();
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		this.position.write(writer);
	}
	
	@Override
	public final void fillHeader(PacketHeaderClient header) {
		this.header = header;
	}
	
	@Override
	public final PacketHeaderClient newHeader() {
		// Returns the stored header object, not a new one.
		return this.header;
	}
	
	@Override
	public final int hashCode() {
		// The XOR of the header and position hashes.
		return this.header.hashCode() ^ this.position.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketPositionInformation)) {
			return false;
		}
		PacketPositionInformation val = (PacketPositionInformation) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.position.equals(val.position);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketPositionInformation( ";
		ret += this.header.toString();
		ret += this.position.toString();
		ret += " )";
		return ret;
	}
}
