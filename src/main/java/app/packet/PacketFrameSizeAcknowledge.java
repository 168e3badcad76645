package app.packet;

import java.io.IOException;

public final class PacketFrameSizeAcknowledge extends PacketCodec {

    public PacketHeaderClient header;
    public int frameSize ;

    @Override
    public final int payloadSize() {
        return 10;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        writer.writeByte((byte)frameSize);
    }

    public PacketFrameSizeAcknowledge() {
        header = new PacketHeaderClient();
        frameSize = 0;
        header.version = 0x1C;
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
        if(!(obj instanceof PacketFrameSizeAcknowledge)) return false ;

        boolean result ;
        PacketFrameSizeAcknowledge o = (PacketFrameSizeAcknowledge)obj;

        result =           header.equals(o.header);
        result = result && frameSize == o.frameSize;

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = header.hashCode()            ^
                     Integer.valueOf(frameSize).hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketFrameSizeAcknowledge( "
             + header.toString()
             + "ENUM[ " + frameSize + " ] )";
    }
}
