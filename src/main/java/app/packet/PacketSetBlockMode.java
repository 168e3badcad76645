/*
 * Carries a block mode setting: the client header plus one mode byte, 10 bytes of payload. write
 * sends the header and then the mode. equals and hashCode use both fields.
 */
package app.packet;

import java.io.IOException;

public final class PacketSetBlockMode extends PacketCodec {
    public PacketHeaderClient header;
    public int mode;
    
    public static final int VERSION = 39;
    
    public PacketSetBlockMode() {
        header = new PacketHeaderClient();
        // A new packet starts with mode 1, not 0.
        mode = 1;
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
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
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // The cast drops all but the low byte, so a mode of 257 is sent as 1.
        dst.writeByte((byte) mode);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketSetBlockMode)) {
            return false;
        }
        PacketSetBlockMode other = (PacketSetBlockMode) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.mode == other.mode;
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.mode).hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketSetBlockMode( " + 
            this.header.toString() +
            "ENUM[ " + this.mode + " ]" + 
            " )";
        return string;
    }
    
}
