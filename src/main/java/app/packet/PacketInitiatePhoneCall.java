/*
 * Builds an outgoing packet carrying two strings, a caller value and a callee value, after a
 * client header. write sends the header, then callerInfo, then calleeInfo, and payloadSize must
 * count exactly those bytes. fillHeader and newHeader share the one header field, so a header
 * stored by the first is what the second returns.
 */
package app.packet;

import java.io.IOException;

public final class PacketInitiatePhoneCall extends PacketCodec {
	public PacketHeaderClient header;
	public StringValue callerInfo;
	public StringValue calleeInfo;
	
	public PacketInitiatePhoneCall() {
		this.header = new PacketHeaderClient();
		this.callerInfo = new StringValue();
		this.calleeInfo = new StringValue();
		// Version 50 sets this packet apart from its neighbour PacketPhoneCallStatusResponse,
		// which uses 51.
		this.header.version = 50;
	}
	
	@Override
	public final int payloadSize() {
		// The base of 9 is the header's share, the same figure PacketRequestAudioType returns when
		// it writes nothing else; each string then adds its own encoded size.
		int size = 9;
		size += this.callerInfo.size();
		size += this.calleeInfo.size();
		return size;
	}
	
	@Override
	public final void write(DataWriter writer) throws IOException {
		this.header.write(writer);
		this.callerInfo.write(writer);
		this.calleeInfo.write(writer);
	}
	
	@Override
	public final void fillHeader(PacketHeaderClient header) {
		this.header = header;
	}
	
	@Override
	public final PacketHeaderClient newHeader() {
		// Returns the stored header itself rather than a new one, so changes made through it
		// change this packet.
		return this.header;
	}
	
	@Override
	public final int hashCode() {
		return this.header.hashCode() ^ this.callerInfo.hashCode() ^ this.calleeInfo.hashCode();
	}
	
	@Override
	public final boolean equals(Object obj) {
		if(!(obj instanceof PacketInitiatePhoneCall)) {
			return false;
		}
		PacketInitiatePhoneCall val = (PacketInitiatePhoneCall) obj;
		boolean ret = true;
		ret = ret && this.header.equals(val.header);
		ret = ret && this.callerInfo.equals(val.callerInfo);
		ret = ret && this.calleeInfo.equals(val.calleeInfo);
		return ret;
	}
	
	@Override
	public final String toString() {
		String ret = "PacketInitiatePhoneCall( ";
		ret += this.header.toString();
		ret += this.callerInfo.toString();
		ret += this.calleeInfo.toString();
		ret += " )";
		return ret;
	}
}
