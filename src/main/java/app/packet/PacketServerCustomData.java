/*
 * Encodes and decodes a packet with a one-byte mode, a 16-bit length field, a 16-bit dataLength
 * and then dataLength bytes of data, all after a client header. dataLength alone decides how many
 * data bytes are counted, written, read, hashed and compared; the separate length field is carried
 * along but drives none of them. read reuses the data array when it is large enough, so the array
 * may be longer than dataLength.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerCustomData extends PacketCodec {
	public PacketHeaderClient header;
	public int mode;
	public UInt16 length;
	public UInt16 dataLength;
	public byte data[];
	
	public PacketServerCustomData() {
		this.header = new PacketHeaderClient();
		this.mode = 0x01;
		this.length = new UInt16();
		this.dataLength = new UInt16();
		this.data = null;
		this.header.version = 68;
	}
	
	@Override
	public final int payloadSize() {
		// 14 is the 9 header bytes plus 1 mode byte plus the two 2-byte length fields.
		int size = 14;
		// The 0xFF mask reads dataLength as 0 to 65535 whatever its sign, so a value of -1 counts
		// as 65535 bytes.
		size += (this.dataLength.value & 0xFFFF);
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		// Only the low 8 bits of mode are sent; read restores them as 0 to 255.
		writer.writeByte((byte) this.mode);
		writer.writeUInt16(this.length.value);
		writer.writeUInt16(this.dataLength.value);
		if(this.data != null) {
			// Exactly dataLength bytes are written from the front of data.
			writer.write(this.data, 0, (this.dataLength.value & 0xFFFF));
		}
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.mode = reader.readByte() & 0xFF;
		this.length.read(reader);
		this.dataLength.read(reader);
		// A new array of exactly dataLength bytes is made only when the current one is null or too
		// short; otherwise the old array is reused.
		if(this.data == null || this.data.length < (this.dataLength.value & 0xFFFF)) {
			this.data = new byte[(this.dataLength.value & 0xFFFF)];
		}
		// With a reused, longer array, only the first dataLength bytes are replaced and the rest
		// keep their old values.
		reader.readFully(this.data, 0, (this.dataLength.value & 0xFFFF));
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
		int ret = this.header.hashCode() ^ ((Integer) this.mode).hashCode() ^ this.length.hashCode() ^ this.dataLength.hashCode();
		if(this.data != null) {
			// Folds bytes only up to the smaller of dataLength and the array's length, so a reused
			// buffer's old tail does not change the hash.
			for(int itr = 0; itr < (this.dataLength.value & 0xFFFF) && itr < this.data.length; itr++) {
				ret = 31 * ret + this.data[itr];
			}
		}
		return ret;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketServerCustomData)) {
			return false;
		}
		PacketServerCustomData val = (PacketServerCustomData) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.mode == val.mode;
		ret = ret && this.length.equals(val.length);
		ret = ret && this.dataLength.equals(val.dataLength);
		// Compares data bytes up to dataLength and stops at the first mismatch.
		for(int itr = 0; itr < (this.dataLength.value & 0xFFFF) && ret; itr++) {
			if(!(ret = ret && this.data[itr] == val.data[itr])) {
				break;
			}
		}
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketServerCustomData( ";
		ret += this.header.toString();
		ret += "ENUM[ ";
		ret += this.mode;
		ret += " ]";
		ret += this.length.toString();
		ret += this.dataLength.toString();
		ret += " )";
		return ret;
	}
}
