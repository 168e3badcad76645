/*
 * Sends a 32-bit timestamp and a text value after the client header. payloadSize counts 9 + 4
 * bytes plus whatever data.size() reports, and write emits the fields in that same order. Equality
 * and hashing cover the header, timestamp and data.
 */
package app.packet;

import java.io.IOException;

public final class PacketVehicleData extends PacketCodec {
    public PacketHeaderClient header;
    public UInt32 timestamp;
    public StringValue data;
    
    public static final int VERSION = 55;
    
    public PacketVehicleData() {
        header = new PacketHeaderClient();
        timestamp = new UInt32();
        data = new StringValue();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        // Four bytes for the timestamp; if data.size() returns 6 the total is 9 + 4 + 6 = 19.
        size += Integer.SIZE / 8;
        size += data.size();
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
        // This order must match payloadSize: the header, then the 4-byte timestamp, then the text
        // as StringValue encodes it.
        header.write(dst);
        dst.writeUInt32(timestamp.value);
        data.write(dst);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketVehicleData)) {
            return false;
        }
        PacketVehicleData other = (PacketVehicleData) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.timestamp.equals(other.timestamp);
        pass = pass && this.data.equals(other.data);
        
        return pass;
    }

    @Override
    public int hashCode() {
        // XOR of the three field hashes; packets that are equal field by field get the same value.
        return (
            this.header.hashCode() ^

            this.timestamp.hashCode() ^
            this.data.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketVehicleData( " + 
            this.header.toString() +
            this.timestamp.toString() +
            this.data.toString() + 
            " )";
        return string;
    }
    
}
