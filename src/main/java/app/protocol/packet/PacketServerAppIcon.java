/*
 * Carries an icon: a header, a descriptive string, a 32-bit mime value, a format int, a byte count
 * and that many icon bytes. read fills the fields in order and reuses iconData when it is already
 * long enough. Because of that reuse the array can be longer than iconSize, so write, equals and
 * hashCode look only at the first iconSize bytes.
 */
package app.protocol.packet;

import java.io.IOException;
import java.util.Arrays;

public final class PacketServerAppIcon extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public StringValue iconInfo = new StringValue();
	public UInt32 mimeType = new UInt32();
	public int iconFormat = 0;
	public UInt32 iconSize = new UInt32();
	public byte[] iconData = null;

	@Override
	public final int getLength() { return 21 + iconInfo.getSize() + iconSize.value; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerAppIcon() {
		header.messageType = 72;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		iconInfo.read(buffer);
		mimeType.read(buffer);
		iconFormat = buffer.readInt();
		iconSize.read(buffer);
		// A negative size is rejected before any array is allocated or any icon byte is read.
		if( iconSize.value < 0 ) {
			throw new IOException("Invalid icon size: " + iconSize.value);
		}
		// A reused array keeps stale bytes past iconSize, while readBlock returns an array of
		// exactly iconSize bytes.
		if( iconData == null || iconData.length < iconSize.value ) {
			iconData = readBlock(buffer, iconSize.value);
		} else {
			buffer.readFully(iconData,0,iconSize.value);
		}
	}

	/**
	 * Grows the array only as bytes are read: it starts at no more than 8192 and doubles, capped
	 * at size, so a large declared size is not allocated before its data arrives. For size 20000
	 * it reads 8192, grows to 16384 and reads 8192, then grows to 20000 and reads 3616. For size 0
	 * it returns an empty array.
	 */
	private static byte[] readBlock(ProtocolInput buffer, int size) throws IOException {
		byte[] block = new byte[Math.min(size, 8192)];
		int offset = 0;
		while( offset < size ) {
			if( offset == block.length ) {
				block = Arrays.copyOf(block, (int) Math.min((long) size, 2L * block.length));
			}
			// Each pass fills from offset up to the array's current end.
			int chunk = block.length - offset;
			buffer.readFully(block, offset, chunk);
			offset += chunk;
		}
		return block;
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		iconInfo.write(buffer);
		buffer.writeLittleEndianInt(mimeType.value);
		// The format goes out through writeInt, not the little-endian call, matching readInt in
		// read.
		buffer.writeInt(iconFormat);
		buffer.writeLittleEndianInt(iconSize.value);
		if( iconData != null ) {
			buffer.write(iconData,0,iconSize.value);
		}
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerAppIcon) ) {
			return false;
		}
		PacketServerAppIcon rhs = (PacketServerAppIcon) object;
		boolean result = true;
		result = result && (header.equals(rhs.header) && iconInfo.equals(rhs.iconInfo) && mimeType.equals(rhs.mimeType) && (iconFormat == rhs.iconFormat) && iconSize.equals(rhs.iconSize));
		for(int i = 0; (i < iconSize.value) && result; ++i) {
			result = result && iconData[i] == rhs.iconData[i];
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// Only the first iconSize bytes are hashed, matching equals.
		int dataHash = 1;
		if( iconData != null ) {
			for(int i = 0; (i < iconSize.value) && (i < iconData.length); ++i) {
				dataHash = 31 * dataHash + iconData[i];
			}
		}
		return header.hashCode() ^ iconInfo.hashCode() ^ mimeType.hashCode() ^ Integer.valueOf(iconFormat).hashCode() ^ iconSize.hashCode() ^ dataHash;
	}
	
	@Override
	public final String toString() {
		// The icon bytes are left out of the text.
		return "PacketServerAppIcon( " + header.toString() + iconInfo.toString() + mimeType.toString() + "ENUM[ " + iconFormat + " ]" + iconSize.toString() +" )";
	}
}
