package app.protocol.packet;

import java.io.IOException;

/**
 * Message type 15, whose fields are not known: the payload after the header is kept as raw bytes.
 * The stack does not handle it.
 */
public final class Packet15 extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public byte[] payload = new byte[0];

	public Packet15() {
		header.messageType = 15;
	}

	@Override
	public final int getLength() { return 9 + payload.length; }

	@Override
	public final void fillHeader(PacketHeader header) {
		this.header = header;
	}

	@Override
	public final PacketHeader createHeader() {
		return header;
	}

	public final void read(ProtocolInput buffer) throws IOException {
		header.read(buffer);
		payload = new byte[header.sequence.value];
		buffer.readFully(payload);
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		buffer.write(payload);
	}
}
