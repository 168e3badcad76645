package app.packet;

import java.io.IOException;

public final class PacketClientStartApp extends PacketCodec {

    public PacketHeaderClient header = new PacketHeaderClient();
    public StringValue  appId     = new StringValue();
    public KeyValueList arguments     = new KeyValueList();
    public KeyValueList environment = new KeyValueList();

    @Override
    public final int payloadSize() {
        return appId.size() + arguments.size() + environment.size() + 9;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        appId.write(writer);
        arguments.write(writer);
        environment.write(writer);
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        appId.read(reader);
        arguments.read(reader);
        environment.read(reader);
    }

    public PacketClientStartApp() {
        header.version = 0x49;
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
        if(!(obj instanceof PacketClientStartApp)) return false ;

        boolean result ;
        PacketClientStartApp o = (PacketClientStartApp)obj;

        result =           header.equals(o.header);
        result = result && appId.equals(o.appId);
        result = result && arguments.equals(o.arguments);
        result = result && environment.equals(o.environment);

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0;

        result = header.hashCode();
        result = result ^ appId.hashCode();
        result = result ^ arguments.hashCode();
        result = result ^ environment.hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientStartApp( "
                + header.toString()
                + appId.toString()
                + arguments.toString()
                + environment.toString()
                + " )";
    }
}
