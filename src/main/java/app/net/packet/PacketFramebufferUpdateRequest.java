package app.net.packet;

import java.io.IOException;

public final class PacketFramebufferUpdateRequest extends Packet {

    public PacketHeader header = new PacketHeader();
    public Rectangle area = new Rectangle();
    public int incremental = 0x00;

    @Override
    public final int payloadSize() {
        return 18;
    }
    @Override
    public final void write(LittleEndianOutputStream os) throws IOException {
        header.write(os);
        area.write(os);
        os.writeByte((byte)incremental);
    }
    public final void read(LittleEndianInputStream is) throws IOException {
        header.read(is);
        area.x.read(is);
        area.y.read(is);
        area.width.read(is);
        area.height.read(is);
        incremental = is.readByte() & 0xFF;
    }

    public PacketFramebufferUpdateRequest() {
        header.version = 0x19;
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
        if(!(obj instanceof PacketFramebufferUpdateRequest)) return false ;

        boolean result ;
        PacketFramebufferUpdateRequest o = (PacketFramebufferUpdateRequest)obj ;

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
