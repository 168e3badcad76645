/*
 * Encodes and decodes a type-58 audio message: the header, a 32-bit value, channels and sampleRate
 * as one byte each, then a 16-bit value, read and written in that order. channels and sampleRate
 * start at 1 until a read sets them.
 */
package app.protocol.packet;

import java.io.IOException;

public final class PacketServerAudio extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public UInt32 audioName = new UInt32();
	public int channels = 1;
	public int sampleRate = 1;
	public UInt16 payload = new UInt16();

	@Override
	public final int getLength() { return 17; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	public PacketServerAudio() {
		header.messageType = 58;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		audioName.read(buffer);
		// Both bytes are masked to 0–255, and write sends only their low 8 bits.
		channels = buffer.readByte() & 0xff;
		sampleRate = buffer.readByte() & 0xff;
		payload.read(buffer);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.writeLittleEndianInt(audioName.value);
		buffer.writeByte((byte) channels);
		buffer.writeByte((byte) sampleRate);
		// The 16-bit value is written little-endian, like the 32-bit value above.
		buffer.writeLittleEndianShort(payload.value);
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof  PacketServerAudio) ) {
			return false;
		}
		PacketServerAudio rhs = (PacketServerAudio) object;
		return (header.equals(rhs.header) && audioName.equals(rhs.audioName) && (channels == rhs.channels) && (sampleRate == rhs.sampleRate) && payload.equals(rhs.payload));
	}


	@Override
	public final int hashCode() {
		return header.hashCode() ^ audioName.hashCode() ^ Integer.valueOf(channels).hashCode() ^ Integer.valueOf(sampleRate).hashCode() ^ payload.hashCode();
	}
	
	@Override
	public final String toString() {
		return "PacketServerAudio( " + header.toString() + audioName.toString() + "ENUM[ " + channels + " ]" + "ENUM[ " + sampleRate + " ]" + payload.toString() +" )";
	}
}
