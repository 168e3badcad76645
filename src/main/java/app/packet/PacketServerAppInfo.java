/*
 * Encodes and decodes a counted list of application records after a client header. Each record
 * holds version, revision, a 4-byte flags word, sessionKey, checksum, a one-byte palette count
 * followed by that many 4-byte categories, one-byte width and height, and 3 payload bytes.
 * payloadSize, write and read step through the records in the same order and must stay in step.
 * read reuses arrays and record objects that already exist and grows them only as needed.
 */
package app.packet;

import java.io.IOException;
import java.util.Arrays;

public final class PacketServerAppInfo extends PacketCodec {
	public PacketHeaderClient header;
	public AppInformationList appInfos;
	
	public PacketServerAppInfo() {
		this.header = new PacketHeaderClient();
		this.appInfos = new AppInformationList();
		this.header.version = 70;
	}
	
	@Override
	public final int payloadSize() {
		int size = 9;
		// The 4-byte record count.
		size += 4;
		// With a palette count of 3, one record adds its four strings' sizes plus 4 + 1 + 12 + 1 +
		// 1 + 3 = 22 bytes.
		for(int itr = 0; itr < this.appInfos.count.value; itr++) {
			AppInformation cur = this.appInfos.entries[itr];
			size += cur.version.size();
			size += cur.revision.size();
			size += 4;
			size += cur.sessionKey.size();
			size += cur.checksum.size();
			size += 1;
			// four bytes per palette category
			size += (cur.palette.count.value & 0xFF) << 2;
			size += 1;
			size += 1;
			size += 3;
		}
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		writer.writeUInt32(this.appInfos.count.value);
		for(int itr = 0; itr < this.appInfos.count.value; itr++) {
			AppInformation cur = this.appInfos.entries[itr];
			cur.version.write(writer);
			cur.revision.write(writer);
			writer.writeUInt32(cur.flags.value);
			cur.sessionKey.write(writer);
			cur.checksum.write(writer);
			// The palette count goes out as one byte; the 0xFF mask makes it 0 to 255 whatever its
			// sign, so a byte of -1 means 255 here, in payloadSize and in read.
			writer.writeByte(cur.palette.count.value);
			for(int itr2 = 0; itr2 < (cur.palette.count.value & 0xFF); itr2++) {
				writer.writeUInt32(cur.palette.categories[itr2]);
			}
			// Width and height keep only their low 8 bits; read brings them back as 0 to 255.
			writer.writeByte((byte) cur.width);
			writer.writeByte((byte) cur.height);
			if(cur.payload != null) {
				writer.write(cur.payload, 0, 3);
			}
		}
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.appInfos.count.read(reader);
		// A negative count is rejected before any entry is touched.
		if(this.appInfos.count.value < 0) {
			throw new IOException("Invalid entry count: " + this.appInfos.count.value);
		}
		// A null array is treated as empty so that the growth step below has something to copy
		// from.
		if(this.appInfos.entries == null) {
			this.appInfos.entries = new AppInformation[0];
		}
		for(int itr = 0; itr < this.appInfos.count.value; itr++) {
			if(itr >= this.appInfos.entries.length) {
				// The array grows by doubling but never past count, so a count of 5 from empty
				// gives sizes 1, 2, 4 and 5. Growing as records arrive avoids a large allocation
				// based only on the announced count.
				this.appInfos.entries = Arrays.copyOf(this.appInfos.entries, Math.min(this.appInfos.count.value, Math.max(itr + 1, this.appInfos.entries.length * 2)));
			}
			// Slots left empty by growth get new records; records already present are reused and
			// overwritten field by field.
			if(this.appInfos.entries[itr] == null) {
				this.appInfos.entries[itr] = new AppInformation();
			}
			AppInformation cur = this.appInfos.entries[itr];
			cur.version.read(reader);
			cur.revision.read(reader);
			cur.flags.read(reader);
			cur.sessionKey.read(reader);
			cur.checksum.read(reader);
			cur.palette.count.read(reader);
			// The categories array is kept when it is long enough, so it may hold more slots than
			// the count; only the first count are refilled.
			if(cur.palette.categories == null || cur.palette.categories.length < (cur.palette.count.value & 0xFF)) {
				cur.palette.categories = new int[(cur.palette.count.value & 0xFF)];
			}
			for(int itr2 = 0; itr2 < (cur.palette.count.value & 0xFF); itr2++) {
				cur.palette.categories[itr2] = reader.readUInt32();
			}
			cur.width = reader.readByte() & 0xFF;
			cur.height = reader.readByte() & 0xFF;
			// The payload array always has at least 3 bytes, and exactly 3 are read into it.
			if(cur.payload == null || cur.payload.length < 3) {
				cur.payload = new byte[3];
			}
			reader.readFully(cur.payload, 0, 3);
		}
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
		// Hashing and equality of the list come from AppInformationList itself.
		return this.header.hashCode() ^ this.appInfos.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketServerAppInfo)) {
			return false;
		}
		PacketServerAppInfo val = (PacketServerAppInfo) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.appInfos.equals(val.appInfos);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketServerAppInfo( ";
		ret += this.header.toString();
		ret += this.appInfos.toString();
		ret += " )";
		return ret;
	}
}
