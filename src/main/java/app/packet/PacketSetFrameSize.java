/*
 * Carries four 16-bit frame edges after the client header, for a payload of 9 + 4 × 2 = 17 bytes.
 * read and write both use the order top, left, bottom, right. That order differs from the x, y,
 * width, height order Rectangle writes, so the two layouts cannot be swapped for each other.
 * Equality compares the header and all four edges, and the hash XORs them.
 */
package app.packet;

import java.io.IOException;

public final class PacketSetFrameSize extends PacketCodec {
    public PacketHeaderClient header;
    public UInt16 top;
    public UInt16 left;
    public UInt16 bottom;
    public UInt16 right;
    
    public static final int VERSION = 27;
    
    public PacketSetFrameSize() {
        header = new PacketHeaderClient();
        top = new UInt16();
        left = new UInt16();
        bottom = new UInt16();
        right = new UInt16();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        // Each edge adds Short.SIZE / 8 = 2 bytes.
        size += Short.SIZE / 8;
        size += Short.SIZE / 8;
        size += Short.SIZE / 8;
        size += Short.SIZE / 8;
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
        // The header comes first because write emits it first; each edge object is then filled in
        // place.
        header.read(src);
        top.read(src);
        left.read(src);
        bottom.read(src);
        right.read(src);
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // The edges go out in the same order read takes them. Swapping two lines here without
        // changing read would swap those edges for the receiver.
        dst.writeUInt16(top.value);
        dst.writeUInt16(left.value);
        dst.writeUInt16(bottom.value);
        dst.writeUInt16(right.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketSetFrameSize)) {
            return false;
        }
        PacketSetFrameSize other = (PacketSetFrameSize) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.top.equals(other.top);
        pass = pass && this.left.equals(other.left);
        pass = pass && this.bottom.equals(other.bottom);
        pass = pass && this.right.equals(other.right);
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            this.top.hashCode() ^
            this.left.hashCode() ^
            this.bottom.hashCode() ^
            this.right.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketSetFrameSize( " + 
            this.header.toString() +
            this.top.toString() +
            this.left.toString() +
            this.bottom.toString() +
            this.right.toString() + 
            " )";
        return string;
    }
    
}
