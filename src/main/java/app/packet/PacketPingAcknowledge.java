/*
 * Builds the ping acknowledgement: a client header and one 32-bit value, 13 bytes in all. It
 * mirrors PacketPing field for field, and only its header version of 129 and its class set it
 * apart.
 */
package app.packet;

import java.io.IOException;

public final class PacketPingAcknowledge extends PacketCodec {
	public PacketHeaderClient header;
	public UInt32 value;
	
	public PacketPingAcknowledge() {
		this.header = new PacketHeaderClient();
		this.value = new UInt32();
		// 129, one above PacketPing's 128.
		this.header.version = 129;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes plus the 4-byte value.
		return 13;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// The raw value inside the UInt32 holder is written as an unsigned 32-bit field.
		writer.writeUInt32(this.value.value);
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
		return this.header.hashCode() ^ this.value.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketPingAcknowledge)) {
			return false;
		}
		PacketPingAcknowledge val = (PacketPingAcknowledge) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.value.equals(val.value);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketPingAcknowledge( ";
		ret += this.header.toString();
		ret += this.value.toString();
		ret += " )";
		return ret;
	}
}
