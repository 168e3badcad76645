/*
 * Encodes and decodes a type-70 list of applications. After a 32-bit count, each entry holds an
 * id, a name, an icon value, a version, an author, a one-byte category count with that many ints,
 * two version bytes and a 3-byte signature. write emits the same sequence and getLength adds it
 * up. Arrays and entries already present are reused and grown only when they are too short.
 */
package app.protocol.packet;

import java.io.IOException;
import java.util.Arrays;

public final class PacketServerAppInfo extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public AppInformationList appList = new AppInformationList();

	@Override
	public final int getLength() {
		int payloadLength = 0;
		for(int i = 0; i < appList.count.value; i++) {
			// category count byte, two version bytes and the 3-byte signature
			payloadLength += 6;
			payloadLength += appList.entries[i].appId.getSize();
			payloadLength += appList.entries[i].appName.getSize();
			// 4 bytes for the icon value, which write sends as a little-endian int.
			payloadLength += 4;
			payloadLength += appList.entries[i].appVersion.getSize();
			payloadLength += appList.entries[i].appAuthor.getSize();
			// Each category is a 4-byte int, and the count byte is masked to 0–255.
			payloadLength += (appList.entries[i].appDetails.count.value & 0xff) * 4;
		}
		// 13 = 9 header bytes + the 4-byte entry count.
		return 13 + payloadLength;
	}

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerAppInfo() {
		header.messageType = 70;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		appList.count.read(buffer);
		// A negative count is rejected before any entry is allocated.
		if( appList.count.value < 0 ) {
			throw new IOException("Invalid application count: " + appList.count.value);
		}
		if( appList.entries == null ) {
			appList.entries = new AppInformation[0];
		}
		for(int i = 0; i < appList.count.value; i++) {
			if( i >= appList.entries.length ) {
				// Grows to twice the length, at least 16, capped at count, so a large declared
				// count is not allocated all at once; for count 40 the length goes 0 → 16 → 32 →
				// 40. Entries already present are kept.
				appList.entries = Arrays.copyOf(appList.entries, (int) Math.min((long) appList.count.value, Math.max(16L, 2L * appList.entries.length)));
			}
			// Slots added by growth are null, so each one is created before its fields are read
			// into.
			if( appList.entries[i] == null ) {
				appList.entries[i] = new AppInformation();
			}
			appList.entries[i].appId.read(buffer);
			appList.entries[i].appName.read(buffer);
			appList.entries[i].appIcon.read(buffer);
			appList.entries[i].appVersion.read(buffer);
			appList.entries[i].appAuthor.read(buffer);
			appList.entries[i].appDetails.count.read(buffer);
			// The category array is reallocated only when it is shorter than the count. A longer
			// one keeps stale values past the count, and the loops never touch those.
			if( (appList.entries[i].appDetails.categories == null || appList.entries[i].appDetails.categories.length < (appList.entries[i].appDetails.count.value & 0xff)) ) {
				appList.entries[i].appDetails.categories = new int[appList.entries[i].appDetails.count.value & 0xff];
			}
			for(int j = 0; j < (appList.entries[i].appDetails.count.value & 0xff); j++) {
				appList.entries[i].appDetails.categories[j] = buffer.readInt();
			}
			appList.entries[i].majorVersion = buffer.readByte() & 0xff;
			appList.entries[i].minorVersion = buffer.readByte() & 0xff;
			// The signature always takes exactly 3 bytes in the stream.
			if( (appList.entries[i].signature == null || appList.entries[i].signature.length < 3) ) {
				appList.entries[i].signature = new byte[3];
			}
			buffer.readFully(appList.entries[i].signature,0,3);
		}
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeLittleEndianInt(appList.count.value);
		for(int i = 0; i < appList.count.value; i++) {
			appList.entries[i].appId.write(buffer);
			appList.entries[i].appName.write(buffer);
			buffer.writeLittleEndianInt(appList.entries[i].appIcon.value);
			appList.entries[i].appVersion.write(buffer);
			appList.entries[i].appAuthor.write(buffer);
			// The count goes out as a single byte, so this loop and read both use only its low 8
			// bits.
			buffer.writeByte(appList.entries[i].appDetails.count.value);
			for(int j = 0; j < (appList.entries[i].appDetails.count.value & 0xff); j++) {
				buffer.writeInt(appList.entries[i].appDetails.categories[j]);
			}
			buffer.writeByte((byte) appList.entries[i].majorVersion);
			buffer.writeByte((byte) appList.entries[i].minorVersion);
			if( appList.entries[i].signature != null ) {
				buffer.write(appList.entries[i].signature,0,3);
			}
		}
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerAppInfo) ) {
			return false;
		}
		PacketServerAppInfo rhs = (PacketServerAppInfo) object;
		return (header.equals(rhs.header) && appList.equals(rhs.appList));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ appList.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerAppInfo( " + header.toString() + appList.toString() +" )";
	}
}
