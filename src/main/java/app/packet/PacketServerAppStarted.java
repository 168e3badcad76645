/*
 * Encodes and decodes a packet that a client header, a position string and a one-byte state make
 * up. write and read handle the three in the same order, and payloadSize counts the header's 9
 * bytes, the string's encoded size and 1 byte for state.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerAppStarted extends PacketCodec {
	public PacketHeaderClient header;
	public StringValue position;
	public int state;
	
	public PacketServerAppStarted() {
		this.header = new PacketHeaderClient();
		this.position = new StringValue();
		// State starts at 0, and version 74 marks this packet's header.
		this.state = 0x00;
		this.header.version = 74;
	}
	
	@Override
	public final int payloadSize() {
		int size = 9;
		size += this.position.size();
		// The state byte.
		size += 1;
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		this.position.write(writer);
		// Only the low 8 bits are sent, so state should stay within 0 to 255.
		writer.writeByte((byte) this.state);
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.position.read(reader);
		// Masking turns the signed byte back into 0 to 255, which round-trips any state written
		// from that range.
		this.state = reader.readByte() & 0xFF;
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
		// The XOR of the header hash, the position hash and the state value, since an Integer's
		// hash is the value itself.
		return this.header.hashCode() ^ this.position.hashCode() ^ ((Integer) this.state).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketServerAppStarted)) {
			return false;
		}
		PacketServerAppStarted val = (PacketServerAppStarted) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.position.equals(val.position);
		ret = ret && this.state == val.state;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketServerAppStarted( ";
		ret += this.header.toString();
		ret += this.position.toString();
		ret += "ENUM[ ";
		ret += this.state;
		ret += " ] )";
		return ret; 
	}
}
