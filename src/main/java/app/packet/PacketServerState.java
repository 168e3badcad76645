/*
 * Reports a server state as two bytes after the client header: a state code and a state data byte,
 * for 11 bytes of payload. read and write process the header, then state, then stateData in that
 * order, which keeps them in step with payloadSize. The header is shared through fillHeader and
 * newHeader rather than copied.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerState extends PacketCodec {
    public PacketHeaderClient header;
    public int state;
    public UInt8 stateData;
    
    public static final int VERSION = 36;
    
    public PacketServerState() {
        header = new PacketHeaderClient();
        state = 1;
        stateData = new UInt8();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        size += Byte.SIZE / 8;
        size += Byte.SIZE / 8;
        return size;
    }

    @Override
    public void fillHeader(PacketHeaderClient theHeader) {
        header = theHeader;
    }

    @Override
    public PacketHeaderClient newHeader() {
        return header;
    }

    public void read(DataReader src) throws IOException {
        header.read(src);
        // Masking turns the signed byte into 0..255, so a wire byte of 0xC8 reads as 200 rather
        // than -56.
        state = src.readByte() & 0xFF;
        stateData.read(src);
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // The cast keeps the low 8 bits, matching the range that read produces.
        dst.writeByte((byte) state);
        dst.writeByte(stateData.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerState)) {
            return false;
        }
        PacketServerState other = (PacketServerState) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.state == other.state;
        pass = pass && this.stateData.equals(other.stateData);
        
        return pass;
    }

    @Override
    public int hashCode() {
        // XOR of the field hashes gives equal packets equal hashes, which is all equals requires.
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.state).hashCode() ^
            this.stateData.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketServerState( " + 
            this.header.toString() +
            "ENUM[ " + this.state + " ]" +
            this.stateData.toString() +
            " )";
        return string;
    }
    
}
