package app.packet;

import java.io.IOException;

public final class PacketClientVoiceSupportInfo extends PacketCodec {

    public PacketHeaderClient header;
    public int supportFlags ;
    public int version ;

    @Override
    public final int payloadSize() {
        return 11;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        writer.writeByte((byte)supportFlags);
        writer.writeByte((byte)version);
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        supportFlags = reader.readByte() & 0xFF;
        version      = reader.readByte() & 0xFF;
    }

    public PacketClientVoiceSupportInfo() {
        header       = new PacketHeaderClient();
        supportFlags = 0;
        version  = 0;
        header.version = 0x3D;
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
        if(!(obj instanceof PacketClientVoiceSupportInfo)) return false ;

        boolean result ;
        PacketClientVoiceSupportInfo o = (PacketClientVoiceSupportInfo)obj;

        result =           header.equals(o.header);
        result = result && supportFlags == o.supportFlags;
        result = result && version      == o.version;

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = header.hashCode()            ^
                     Integer.valueOf(supportFlags).hashCode() ^
                     Integer.valueOf(version).hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientVoiceSupportInfo( "
                + header.toString()
                + "ENUM[ " + supportFlags + " ]"
                + "ENUM[ " + version + " ] )";
    }

}
