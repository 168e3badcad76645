package app.net.packet;

import java.io.IOException;

public final class PacketInitiatePhoneCall extends Packet {

    public PacketHeader header = new PacketHeader();
    public StringValue caller = new StringValue();
    public StringValue callee = new StringValue();

    @Override
    public final int payloadSize() {
        return 9 + caller.getLength() + callee.getLength();
    }
    @Override
    public final void write(LittleEndianOutputStream os) throws IOException {
        header.write(os);
        caller.write(os);
        callee.write(os);
    }

    public PacketInitiatePhoneCall() {
        header.version = 0x32;
    }

    @Override
    public final void fillHeader(PacketHeader header) {
        this.header = header;
    }
    @Override
    public final PacketHeader newHeader() {
        return header;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketInitiatePhoneCall)) return false ;

        boolean result ;
        PacketInitiatePhoneCall o = (PacketInitiatePhoneCall)obj;

        result = header.equals(o.header);
        result = result && caller.equals(o.caller);
        result = result && callee.equals(o.callee);

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0;

        result = result ^ header.hashCode();
        result = result ^ caller.hashCode();
        result = result ^ callee.hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketInitiatePhoneCall( "
                + header.toString()
                + caller.toString()
                + callee.toString()
                + " )";
    }
}
