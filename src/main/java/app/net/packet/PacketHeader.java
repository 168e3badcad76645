package app.net.packet;

import java.io.IOException;

public final class PacketHeader {

    public int version = 1;
    public UInt32 sequence = new UInt32();
    public UInt32 timestamp = new UInt32();

    public PacketHeader() {
    }

    public final void write(LittleEndianOutputStream os) throws IOException {
        os.writeByte((byte)version);
        os.writeLittleInt(sequence.value);
        os.writeLittleInt(timestamp. value);
    }
    public final void read(LittleEndianInputStream is) throws IOException {
        version = is.readByte() & 0xFF;
        sequence.read(is);
        timestamp.read(is);
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketHeader)) return false ;

        boolean result ;
        PacketHeader o = (PacketHeader) obj;

        result = version == o.version;
        result = result && sequence.equals(o.sequence);
        result = result && timestamp.equals(o.timestamp);

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0x0000;

        result = result ^ Integer.valueOf(version).hashCode();
        result = result ^ sequence.hashCode();
        result = result ^ timestamp.hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketHeader ( ENUM[ " + version + " ]"
             + sequence.toString()
             + timestamp.toString()
             + " )";
    }
}
