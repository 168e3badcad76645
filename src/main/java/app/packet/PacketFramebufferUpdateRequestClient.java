package app.packet;

import java.io.IOException;

public final class PacketFramebufferUpdateRequestClient extends PacketCodec {

    public PacketHeaderClient header = new PacketHeaderClient();
    public Rectangle area     = new Rectangle();
    public int incremental = 0x00;

    @Override
    public final int payloadSize() {
        return 18;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        area.write(writer);
        writer.writeByte((byte)incremental);
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        area.x.read(reader);
        area.y.read(reader);
        area.width.read(reader);
        area.height.read(reader);
        incremental = reader.readByte() & 0xFF;
    }

    public PacketFramebufferUpdateRequestClient() {
        header.version = 0x19;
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
        if(!(obj instanceof PacketFramebufferUpdateRequestClient)) return false ;

        boolean result ;
        PacketFramebufferUpdateRequestClient o = (PacketFramebufferUpdateRequestClient)obj ;

        result = header.equals(o.header);
        result = result && area.equals(o.area);
        result = result && incremental == o.incremental;

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0x0000;

        result = result ^ header.hashCode();
        result = result ^ area.hashCode();
        result = result ^ Integer.valueOf(incremental).hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketFramebufferUpdateRequest( "
                + header.toString()
                + area.toString()
                + "ENUM[ " + incremental + " ] )";
    }
}
