/*
 * Encodes and decodes a navigation request. After a client header it carries a position string, a
 * latitude and a longitude each sent as mantissa and exponent, seven placemark strings and a
 * one-byte mode. write, read and payloadSize walk the same fields in the same order, so a field
 * added to one of them must be added to all three. The header is shared through fillHeader and
 * newHeader.
 */
package app.packet;

import java.io.IOException;

public final class PacketNavigateTo extends PacketCodec {
	public PacketHeaderClient header;
	public StringValue position;
	public WgsPosition formats;
	public Placemark settings;
	public int mode;
	
	public PacketNavigateTo() {
		this.header = new PacketHeaderClient();
		this.position = new StringValue();
		this.formats = new WgsPosition();
		this.settings = new Placemark();
		// Mode defaults to 1.
		this.mode = 0x01;
		this.header.version = 52;
	}
	
	@Override
	public final int payloadSize() {
		// Total is 9 for the header, plus the position string, plus 18 for the coordinates, plus
		// the seven placemark strings, plus 1 for the mode byte.
		int size = 9;
		size += this.position.size();
		// two coordinates, each an 8-byte mantissa and a 1-byte exponent
		size += 18;
		size += this.settings.name.size();
		size += this.settings.description.size();
		size += this.settings.address.size();
		size += this.settings.phone.size();
		size += this.settings.url.size();
		size += this.settings.email.size();
		size += this.settings.notes.size();
		// The one byte that write emits for mode.
		size += 1;
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		this.position.write(writer);
		// Latitude goes out before longitude, and each sends its mantissa before its exponent;
		// read must consume them in this same order.
		writer.writeInt64(this.formats.latitude.mantissa.value);
		writer.writeByte(this.formats.latitude.exponent.value);
		writer.writeInt64(this.formats.longitude.mantissa.value);
		writer.writeByte(this.formats.longitude.exponent.value);
		this.settings.name.write(writer);
		this.settings.description.write(writer);
		this.settings.address.write(writer);
		this.settings.phone.write(writer);
		this.settings.url.write(writer);
		this.settings.email.write(writer);
		this.settings.notes.write(writer);
		// Only the low 8 bits are sent, so a mode of 300 would go out as 44.
		writer.writeByte((byte) this.mode);
	}
	
	public final void read(DataReader reader) throws IOException {
		this.header.read(reader);
		this.position.read(reader);
		this.formats.latitude.read(reader);
		this.formats.longitude.read(reader);
		this.settings.name.read(reader);
		this.settings.description.read(reader);
		this.settings.address.read(reader);
		this.settings.phone.read(reader);
		this.settings.url.read(reader);
		this.settings.email.read(reader);
		this.settings.notes.read(reader);
		// Masking turns the signed byte into 0 to 255, so a mode of 200 comes back as 200 and not
		// as -56.
		this.mode = reader.readByte() & 0xFF;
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
		// The mode is boxed only to hash it, and an Integer's hash is the int value itself.
		return this.header.hashCode() ^ this.position.hashCode() ^ this.formats.hashCode() ^ this.settings.hashCode() ^ ((Integer) this.mode).hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketNavigateTo)) {
			return false;
		}
		PacketNavigateTo val = (PacketNavigateTo) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.position.equals(val.position);
		ret = ret && this.formats.equals(val.formats);
		ret = ret && this.settings.equals(val.settings);
		ret = ret && this.mode == val.mode;
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketNavigateTo( ";
		ret += this.header.toString();
		ret += this.position.toString();
		ret += this.formats.toString();
		ret += this.settings.toString();
		ret += "ENUM[ ";
		ret += this.mode;
		ret += " ] )";
		return ret; 
	}
}
