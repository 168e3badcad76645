/*
 * Sends a voice session request made of the client header and one state byte, 10 bytes of payload.
 * write emits them in that order. Equality and hashing compare the same two fields.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerVoiceSessionRequest extends PacketCodec {
    public PacketHeaderClient header;
    public int state;
    
    /**
     * The constructor copies this into its fresh header; replacing the header through fillHeader
     * replaces the version too.
     */
    public static final int VERSION = 62;
    
    public PacketServerVoiceSessionRequest() {
        header = new PacketHeaderClient();
        state = 0;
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
        // Only the low 8 bits of state are sent, so for example 256 goes out as 0.
        dst.writeByte((byte) state);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerVoiceSessionRequest)) {
            return false;
        }
        PacketServerVoiceSessionRequest other = (PacketServerVoiceSessionRequest) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.state == other.state;
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.state).hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketServerVoiceSessionRequest( " + 
            this.header.toString() +
            "ENUM[ " + this.state + " ]" + 
            " )";
        return string;
    }
    
}
