/*
 * Builds an outgoing packet with a client header and a one-byte pixel format code, for a fixed
 * size of 10 bytes. write emits the header and then the format byte.
 */
package app.packet;

import java.io.IOException;

public final class PacketPixelFormatAcknowledge extends PacketCodec {
	public PacketHeaderClient header;
	public int format;
	
	public PacketPixelFormatAcknowledge() {
		this.header = new PacketHeaderClient();
		// The format starts at 0 until the caller sets it.
		this.format = 0;
		this.header.version = 22;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes plus one byte for format.
		return 10;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// Only the low 8 bits are written, so a format of 258 would be sent as 2.
		writer.writeByte((byte) this.format);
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
		return this.header.hashCode() ^ ((Integer) this.format).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketPixelFormatAcknowledge)) {
			return false;
		}
		PacketPixelFormatAcknowledge val = (PacketPixelFormatAcknowledge) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		// The whole int is compared, not only the byte that write would send.
		ret = ret && this.format == val.format;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketPixelFormatAcknowledge( ";
		ret += this.header.toString();
		ret += "ENUM[ ";
		ret += this.format;
		ret += " ] )";
		return ret; 
	}
}
