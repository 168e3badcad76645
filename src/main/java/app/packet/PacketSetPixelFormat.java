/*
 * Describes a pixel format as three bytes after the client header: bits per pixel, depth and a
 * flags byte, for 12 bytes of payload. read, write and payloadSize each handle the fields in that
 * order. Both numeric fields default to 1, and flags starts as a fresh UInt8.
 */
package app.packet;

import java.io.IOException;

public final class PacketSetPixelFormat extends PacketCodec {
    public PacketHeaderClient header;
    public int bitsPerPixel;
    public int depth;
    public UInt8 flags;
    
    public static final int VERSION = 21;
    
    public PacketSetPixelFormat() {
        header = new PacketHeaderClient();
        bitsPerPixel = 1;
        depth = 1;
        flags = new UInt8();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        // Each of the three fields takes one byte: 9 + 1 + 1 + 1 = 12.
        size += Byte.SIZE / 8;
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
        // The 0xFF masks keep both values in 0..255; for example a byte of 0x20 gives 32 bits per
        // pixel.
        bitsPerPixel = src.readByte() & 0xFF;
        depth = src.readByte() & 0xFF;
        flags.read(src);
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // The byte casts drop all but the low 8 bits, matching the range read produces.
        dst.writeByte((byte) bitsPerPixel);
        dst.writeByte((byte) depth);
        dst.writeByte(flags.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketSetPixelFormat)) {
            return false;
        }
        PacketSetPixelFormat other = (PacketSetPixelFormat) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.bitsPerPixel == other.bitsPerPixel;
        pass = pass && this.depth == other.depth;
        pass = pass && this.flags.equals(other.flags);
        
        return pass;
    }

    @Override
    public int hashCode() {
        // XOR of the header, two int and flags hashes; packets equal under equals always produce
        // the same value.
        return (
            this.header.hashCode() ^

            Integer.valueOf(this.bitsPerPixel).hashCode() ^
            Integer.valueOf(this.depth).hashCode() ^
            this.flags.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketSetPixelFormat( " + 
            this.header.toString() +
            "ENUM[ " + this.bitsPerPixel + " ]" +
            "ENUM[ " + this.depth + " ]" +
            this.flags.toString() + 
            " )";
        return string;
    }
    
}
