package app.protocol.packet;

import java.io.IOException;

/**
 * The client's init message (type 11): its name, screen size, dpi and display id, capabilities,
 * frame properties, supported compressions, a count-prefixed list of 16-bit custom data entries
 * and the count-prefixed focus control key codes.
 */
public final class PacketClientInit extends PacketCodec {
	public PacketHeader header = new PacketHeader();
	public StringValue name = new StringValue();
	public UInt16 screenWidth = new UInt16();
	public UInt16 screenHeight = new UInt16();
	public UInt16 dpi = new UInt16();
	public UInt16 displayId = new UInt16();
	public int capabilities = 0;
	public FrameProperties frameProperties = new FrameProperties();
	public int supportedCompressions = 0;
	public CustomDataList customData = new CustomDataList();
	public NonTouchConfiguration focusControl = new NonTouchConfiguration();

	public PacketClientInit() {
		header.messageType = 11;
	}

	/**
	 * 9 header bytes, the name, 4 x 2 for the sizes and ids, 4 capabilities, 7 frame properties,
	 * 4 supported compressions, then each list's count byte and entries.
	 */
	@Override
	public final int getLength() {
		return 9 + name.getSize() + 8 + 4 + 7 + 4
				+ 1 + (customData.count.value & 0xff) * 2
				+ 1 + (focusControl.count.value & 0xff);
	}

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
		name.read(buffer);
		screenWidth.read(buffer);
		screenHeight.read(buffer);
		dpi.read(buffer);
		displayId.read(buffer);
		capabilities = buffer.readLittleEndianInt();
		frameProperties.read(buffer);
		supportedCompressions = buffer.readLittleEndianInt();
		customData.count.read(buffer);
		if( customData.values == null || customData.values.length < (customData.count.value & 0xff) ) {
			customData.values = new int[customData.count.value & 0xff];
		}
		for(int i = 0; i < (customData.count.value & 0xff); i++) {
			customData.values[i] = buffer.readLittleEndianShort() & 0xffff;
		}
		focusControl.count.read(buffer);
		if( focusControl.values == null || focusControl.values.length < (focusControl.count.value & 0xff) ) {
			focusControl.values = new int[focusControl.count.value & 0xff];
		}
		for(int i = 0; i < (focusControl.count.value & 0xff); i++) {
			focusControl.values[i] = buffer.readByte() & 0xff;
		}
	}

	@Override
	public final void write(ProtocolOutput buffer) throws IOException {
		header.write(buffer);
		name.write(buffer);
		buffer.writeLittleEndianShort(screenWidth.value);
		buffer.writeLittleEndianShort(screenHeight.value);
		buffer.writeLittleEndianShort(dpi.value);
		buffer.writeLittleEndianShort(displayId.value);
		buffer.writeLittleEndianInt(capabilities);
		frameProperties.write(buffer);
		buffer.writeLittleEndianInt(supportedCompressions);
		buffer.writeByte(customData.count.value);
		for(int i = 0; i < (customData.count.value & 0xff); i++) {
			buffer.writeLittleEndianShort(customData.values[i]);
		}
		buffer.writeByte(focusControl.count.value);
		for(int i = 0; i < (focusControl.count.value & 0xff); i++) {
			buffer.writeByte(focusControl.values[i]);
		}
	}

	@Override
	public final boolean equals(Object object) {
		if( !(object instanceof PacketClientInit) ) {
			return false;
		}
		PacketClientInit rhs = (PacketClientInit) object;
		return header.equals(rhs.header) && name.equals(rhs.name) && screenWidth.equals(rhs.screenWidth)
				&& screenHeight.equals(rhs.screenHeight) && dpi.equals(rhs.dpi) && displayId.equals(rhs.displayId)
				&& capabilities == rhs.capabilities && frameProperties.equals(rhs.frameProperties)
				&& supportedCompressions == rhs.supportedCompressions && customData.equals(rhs.customData)
				&& focusControl.equals(rhs.focusControl);
	}

	@Override
	public final int hashCode() {
		return header.hashCode() ^ name.hashCode() ^ screenWidth.hashCode() ^ screenHeight.hashCode() ^ dpi.hashCode()
				^ displayId.hashCode() ^ capabilities ^ frameProperties.hashCode() ^ supportedCompressions;
	}

	@Override
	public final String toString() {
		return "PacketClientInit( " + header + name + screenWidth + screenHeight + dpi + displayId + "ENUM[ " + capabilities + " ]"
				+ frameProperties + "ENUM[ " + supportedCompressions + " ]" + customData + focusControl + " )";
	}
}
