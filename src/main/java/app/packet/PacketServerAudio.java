/*
 * Encodes and decodes an audio descriptor: after a client header come a 32-bit value, one-byte
 * channel and rate codes and a 16-bit length. Every field has a fixed width, so the size is a
 * constant 17. read takes the fields in the same order write emits them, and masks each byte back
 * into 0 to 255.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerAudio extends PacketCodec {
	public PacketHeaderClient header;
	public UInt32 value;
	public int channel;
	public int rate;
	public UInt16 length;
	
	public PacketServerAudio() {
		this.header = new PacketHeaderClient();
		this.value = new UInt32();
		// Channel and rate both default to 1.
		this.channel = 0x01;
		this.rate = 0x01;
		this.length = new UInt16();
		this.header.version = 58;
	}
	
	@Override
	public final int payloadSize() {
		// 9 header bytes + 4 value + 1 channel + 1 rate + 2 length = 17.
		return 17;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		writer.writeUInt32(this.value.value);
		// Channel and rate keep only their low 8 bits, so a rate of 257 would go out as 1.
		writer.writeByte((byte) this.channel);
		writer.writeByte((byte) this.rate);
		writer.writeUInt16(this.length.value);
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.value.read(reader);
		// The mask turns a byte such as -1 into 255, which keeps channel and rate non-negative.
		this.channel = reader.readByte() & 0xFF;
		this.rate = reader.readByte() & 0xFF;
		// The 16-bit length is the last field, which matches its place in write.
		this.length.read(reader);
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
		// Channel and rate are boxed only to hash them, and an Integer's hash is its value.
		return this.header.hashCode() ^ this.value.hashCode() ^ ((Integer) this.channel).hashCode() ^ ((Integer) this.rate).hashCode() ^ this.length.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketServerAudio)) {
			return false;
		}
		PacketServerAudio val = (PacketServerAudio) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.value.equals(val.value);
		ret = ret && this.channel == val.channel;
		ret = ret && this.rate == val.rate;
		ret = ret && this.length.equals(val.length);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketServerAudio( ";
		ret += this.header.toString();
		ret += this.value.toString();
		ret += "ENUM[ ";
		ret += this.channel;
		ret += " ]";
		ret += "ENUM[ ";
		ret += this.rate;
		ret += " ]";
		ret += this.length.toString();
		ret += " )";
		return ret;
	}
}
