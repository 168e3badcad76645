/*
 * Reports a softkey event: one byte for the key id and one for the event type after the client
 * header, 11 bytes of payload. read and write take the header, keyId and eventType in that order,
 * and equality and hashing cover the same three fields.
 */
package app.packet;

import java.io.IOException;

public final class PacketSoftkeyEvent extends PacketCodec {
    public PacketHeaderClient header;
    public int keyId;
    public int eventType;
    
    public static final int VERSION = 31;
    
    public PacketSoftkeyEvent() {
        header = new PacketHeaderClient();
        keyId = 1;
        eventType = 1;
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        // One byte each for keyId and eventType: 9 + 1 + 1 = 11.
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
        // Masking keeps each value in 0..255, so the int fields match what write can send back.
        keyId = src.readByte() & 0xFF;
        eventType = src.readByte() & 0xFF;
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // The casts keep only the low 8 bits; a keyId of 258 would go out as 2.
        dst.writeByte((byte) keyId);
        dst.writeByte((byte) eventType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketSoftkeyEvent)) {
            return false;
        }
        PacketSoftkeyEvent other = (PacketSoftkeyEvent) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.keyId == other.keyId;
        pass = pass && this.eventType == other.eventType;
        
        return pass;
    }

    @Override
    public int hashCode() {
        // Because XOR is order-free, swapping the keyId and eventType values leaves the hash
        // unchanged; equal packets still hash equally.
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.keyId).hashCode() ^
            Integer.valueOf(this.eventType).hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketSoftkeyEvent( " + 
            this.header.toString() +
            "ENUM[ " + this.keyId + " ]" +
            "ENUM[ " + this.eventType + " ]" + 
            " )";
        return string;
    }
    
}
