package app.packet;

import java.io.IOException;

public final class PacketHeaderClient {

    public int version = 1;
    public UInt32 sequence = new UInt32();
    public UInt32 timestamp = new UInt32();

    public PacketHeaderClient() {
    }

    public final void write(DataWriter writer) throws IOException {
        writer.writeByte((byte)version);
        writer.writeUInt32(sequence. value);
        writer.writeUInt32(timestamp.value);
    }
    public final void read(DataReader reader) throws IOException {
        version = reader.readByte() & 0xFF;
        sequence .read(reader);
        timestamp.read(reader);
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketHeaderClient)) return false ;

        boolean result ;
        PacketHeaderClient o = (PacketHeaderClient) obj;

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
