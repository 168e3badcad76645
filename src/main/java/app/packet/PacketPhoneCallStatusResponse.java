/*
 * Builds an outgoing packet with a client header and a one-byte status, for a fixed size of 10
 * bytes. write sends the header first and the status byte after it.
 */
package app.packet;

import java.io.IOException;

public final class PacketPhoneCallStatusResponse extends PacketCodec {
	public PacketHeaderClient header;
	public int status;
	
	public PacketPhoneCallStatusResponse() {
		this.header = new PacketHeaderClient();
		// Status defaults to 1, and version 51 follows the 50 used by PacketInitiatePhoneCall.
		this.status = 0x01;
		this.header.version = 51;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes plus the status byte.
		return 10;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// The cast keeps only the low 8 bits, so status needs to stay within 0 to 255 to reach the
		// other side unchanged.
		writer.writeByte((byte) this.status);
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
		// An Integer's hash is its value, so this is the header hash XOR status.
		return this.header.hashCode() ^ ((Integer) this.status).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketPhoneCallStatusResponse)) {
			return false;
		}
		PacketPhoneCallStatusResponse val = (PacketPhoneCallStatusResponse) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.status == val.status;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketPhoneCallStatusResponse( ";
		ret += this.header.toString();
		ret += "ENUM[ ";
		ret += this.status;
		ret += " ] )";
		return ret; 
	}
}
