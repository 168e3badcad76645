package app.packet;

import java.io.IOException;

public final class PacketClientVoiceSessionStatus extends PacketCodec {

    public PacketHeaderClient header;
    public int status ;
    public int level  ;

    @Override
    public final int payloadSize() {
        return 11;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        writer.writeByte((byte)status);
        writer.writeByte((byte)level);
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        status = reader.readByte() & 0xFF;
        level  = reader.readByte() & 0xFF;
    }

    public PacketClientVoiceSessionStatus() {
        header = new PacketHeaderClient();
        status = 0;
        level = 0;
        header.version = 0x3F;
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
        if(!(obj instanceof PacketClientVoiceSessionStatus)) return false ;

        boolean result ;
        PacketClientVoiceSessionStatus o = (PacketClientVoiceSessionStatus)obj;

        result =           header.equals(o.header);
        result = result && status == o.status;
        result = result && level  == o.level;

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = header.hashCode()            ^
                     Integer.valueOf(status).hashCode() ^
                     Integer.valueOf(level).hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientVoiceSessionStatus( "
             + header.toString()
             + "ENUM[ " + status + " ]"
             + "ENUM[ " + level  + " ] )";
    }

}
