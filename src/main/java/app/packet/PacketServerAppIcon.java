/*
 * Encodes and decodes an icon message: a position string, a channel, a flags word and a
 * length-prefixed block of icon bytes, all after a client header. iconLength drives the byte block
 * everywhere: payloadSize adds it, write sends that many bytes, read fills that many, and hashCode
 * and equals look only that far. read keeps an existing iconData array when it is large enough, so
 * the array may be longer than iconLength.
 */
package app.packet;

import java.io.IOException;
import java.util.Arrays;

public final class PacketServerAppIcon extends PacketCodec {
	public PacketHeaderClient header;
	public StringValue position;
	public UInt32 channel;
	public int flags;
	public UInt32 iconLength;
	public byte iconData[];
	
	public PacketServerAppIcon() {
		this.header = new PacketHeaderClient();
		this.position = new StringValue();
		this.channel = new UInt32();
		this.flags = 0;
		this.iconLength = new UInt32();
		// With iconData left null, write sends the length field and no icon bytes.
		this.iconData = null;
		this.header.version = 72;
	}
	
	@Override
	public final int payloadSize() {
		int size = 9;
		size += this.position.size();
		// Channel, flags and iconLength, 4 bytes each.
		size += 4;
		size += 4;
		size += 4;
		// For example, a position of size s and an iconLength of 1000 give 9 + s + 12 + 1000.
		size += this.iconLength.value;
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		this.position.write(writer);
		writer.writeUInt32(this.channel.value);
		writer.writeUInt32(this.flags);
		writer.writeUInt32(this.iconLength.value);
		if(this.iconData != null) {
			writer.write(this.iconData, 0, this.iconLength.value);
		}
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.position.read(reader);
		this.channel.read(reader);
		this.flags = reader.readUInt32();
		this.iconLength.read(reader);
		int length = this.iconLength.value;
		// A negative length is rejected before any buffer is made.
		if(length < 0) {
			throw new IOException("Invalid icon length: " + length);
		}
		// When the current buffer is long enough, it is filled in place and kept, and any bytes
		// past length stay as they were.
		if(this.iconData != null && this.iconData.length >= length) {
			reader.readFully(this.iconData, 0, length);
			return;
		}
		// grow the buffer as the data arrives instead of trusting the announced length up front
		byte buf[] = new byte[Math.min(length, 65536)];
		int off = 0;
		// For a length of 200000, the buffer starts at 65536, doubles to 131072 and is then capped
		// at 200000, taking reads of 65536, 65536 and 68928 bytes. A length of 0 skips the loop
		// and leaves an empty array.
		while(off < length) {
			if(off == buf.length) {
				buf = Arrays.copyOf(buf, (int) Math.min((long) length, ((long) buf.length) << 1));
			}
			// Each pass reads up to the end of the current buffer, so the next check finds off
			// equal to buf.length and grows the buffer first.
			int chunk = buf.length - off;
			reader.readFully(buf, off, chunk);
			off += chunk;
		}
		// This new buffer is exactly length bytes long.
		this.iconData = buf;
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
		int h = this.header.hashCode() ^ this.position.hashCode() ^ this.channel.hashCode() ^ ((Integer) this.flags).hashCode() ^ this.iconLength.hashCode();
		// Folds in bytes only up to the smaller of iconLength and the array's length, so the stale
		// tail of a reused, longer buffer never reaches the hash.
		for(int itr = 0; this.iconData != null && itr < this.iconLength.value && itr < this.iconData.length; itr++) {
			h = 31 * h + this.iconData[itr];
		}
		return h;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketServerAppIcon)) {
			return false;
		}
		PacketServerAppIcon val = (PacketServerAppIcon) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.position.equals(val.position);
		ret = ret && this.channel.equals(val.channel);
		ret = ret && this.flags == val.flags;
		ret = ret && this.iconLength.equals(val.iconLength);
		// Compares bytes up to iconLength and stops at the first mismatch.
		for(int itr = 0; itr < this.iconLength.value && ret; itr++) {
			if(!(ret = ret && this.iconData[itr] == val.iconData[itr])) {
				break;
			}
		}
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketServerAppIcon( ";
		ret += this.header.toString();
		ret += this.position.toString();
		ret += this.channel.toString();
		ret += "ENUM[ ";
		ret += this.flags;
		ret += " ]";
		ret += this.iconLength.toString();
		ret += " )";
		return ret;
	}
}
