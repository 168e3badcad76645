/*
 * Encodes a short acknowledgement: the client header followed by one result byte, 10 bytes of
 * payload per payloadSize. The packet is built in memory and serialized with write, and equality
 * and hashing cover the header and the result.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerInitAcknowledge extends PacketCodec {
    public PacketHeaderClient header;
    public int result;
    
    /**
     * Set on the default header by the constructor; it is replaced along with the header when
     * fillHeader is called.
     */
    public static final int VERSION = 12;
    
    public PacketServerInitAcknowledge() {
        header = new PacketHeaderClient();
        result = 0;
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
        // The byte cast keeps only the low 8 bits, so a result of 257 goes out as 1.
        dst.writeByte((byte) result);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerInitAcknowledge)) {
            return false;
        }
        PacketServerInitAcknowledge other = (PacketServerInitAcknowledge) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.result == other.result;
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.result).hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketServerInitAcknowledge( " + 
            this.header.toString() +
            "ENUM[ " + this.result + " ]" + 
            " )";
        return string;
    }
    
}
