package app.packet;

import java.io.IOException;

public final class PacketClientState extends PacketCodec {

    public PacketHeaderClient header = new PacketHeaderClient();
    public int state = 0x01;
    public UInt8 flag = new UInt8();

    @Override
    public final int payloadSize() {
        return 2 + 9;
    }
    @Override
    public final void write(DataWriter os) throws IOException {
        header.write(os);
        os.writeByte((byte)state);
        os.writeByte(flag.value);
    }
    public final void read(DataReader is) throws IOException {
        header.read(is);
        state = is.readByte() & 0xFF;
        flag.read(is);
    }

    public PacketClientState() {
        header.version = 0x23;
    }

    @Override
    public final void fillHeader(PacketHeaderClient header) {
        this.header = header;
    }
    @Override
    public final PacketHeaderClient newHeader() {
        return header;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketClientState)) return false ;

        boolean result ;
        PacketClientState o = (PacketClientState)obj;

        result =           header.equals(o.header);
        result = result && state == o.state;
        result = result && flag.equals(o.flag);

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = header.hashCode() ^
                     Integer.valueOf(state).hashCode() ^
                     flag.hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientState( "
             + header.toString()
             + "ENUM[ " + state + " ]"
             + flag.toString()
             + " )";
    }
}
