/*
 * Builds an outgoing packet that holds a client header and one enabled value, sent as a 4-byte
 * unsigned field. Every field has a fixed width, so payloadSize returns a constant instead of
 * summing field sizes.
 */
package app.packet;

import java.io.IOException;

public final class PacketOverrideCompression extends PacketCodec {
	public PacketHeaderClient header;
	public int enabled;
	
	public PacketOverrideCompression() {
		this.header = new PacketHeaderClient();
		this.enabled = 0;
		// Version 23 sits one below the 24 used by PacketOverrideCompressionAcknowledge.
		this.header.version = 23;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes plus the 4-byte enabled field.
		return 13;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// All 32 bits are sent here, while the acknowledgement sends its enabled value as a single
		// byte.
		writer.writeUInt32(this.enabled);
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
		// An Integer's hash is its value, so this is the header hash XOR enabled.
		return this.header.hashCode() ^ ((Integer) this.enabled).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketOverrideCompression)) {
			return false;
		}
		PacketOverrideCompression val = (PacketOverrideCompression) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.enabled == val.enabled;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketOverrideCompression( ";
		ret += this.header.toString();
		ret += "ENUM[ ";
		ret += this.enabled;
		ret += " ] )";
		return ret; 
	}
}
