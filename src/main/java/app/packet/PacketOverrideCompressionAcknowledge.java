/*
 * Builds the acknowledgement that goes with PacketOverrideCompression. It holds the same header
 * and enabled value but sends enabled as one byte, so its fixed size is 10 instead of 13.
 */
package app.packet;

import java.io.IOException;

public final class PacketOverrideCompressionAcknowledge extends PacketCodec {
	public PacketHeaderClient header;
	public int enabled;
	
	public PacketOverrideCompressionAcknowledge() {
		this.header = new PacketHeaderClient();
		this.enabled = 0;
		this.header.version = 24;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes plus one byte for enabled.
		return 10;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// Only the low 8 bits are sent, so an enabled value of 256 would go out as 0.
		writer.writeByte((byte) this.enabled);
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
		return this.header.hashCode() ^ ((Integer) this.enabled).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketOverrideCompressionAcknowledge)) {
			return false;
		}
		PacketOverrideCompressionAcknowledge val = (PacketOverrideCompressionAcknowledge) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		// The full int is compared, so 1 and 257 count as different here even though write would
		// send the same byte for both.
		ret = ret && this.enabled == val.enabled;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketOverrideCompressionAcknowledge( ";
		ret += this.header.toString();
		ret += "ENUM[ ";
		ret += this.enabled;
		ret += " ] )";
		return ret; 
	}
}
