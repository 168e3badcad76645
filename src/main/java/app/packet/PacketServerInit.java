/*
 * Carries the server's initial handshake: a client header, server info text, a one-byte mode, up
 * to 255 one-byte softkey codes behind a count byte, a 32-bit timeout, and two more text fields.
 * read and write walk the fields in the same order, and payloadSize adds up the bytes write emits,
 * so all three must change together when a field is added. The header object is shared with the
 * caller through fillHeader and newHeader rather than copied.
 */
package app.packet;

import java.io.IOException;

public final class PacketServerInit extends PacketCodec {
    public PacketHeaderClient header;
    public StringValue serverInfo;
    public int mode;
    public SoftkeyList softkeys;
    public int timeout;
    public StringValue capabilities;
    public StringValue extensions;
    
    /**
     * The constructor stores this into its own header; a header installed later through fillHeader
     * keeps whatever version it already carries.
     */
    public static final int VERSION = 14;
    
    public PacketServerInit() {
        header = new PacketHeaderClient();
        serverInfo = new StringValue();
        mode = 0;
        softkeys = new SoftkeyList();
        timeout = 0;
        capabilities = new StringValue();
        extensions = new StringValue();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        size += serverInfo.size();
        size += Byte.SIZE / 8;
        // One count byte plus one byte per key. With 3 softkeys the fixed parts give 9 + 1 + 4 + 4
        // + 4 = 22 bytes, plus the sizes of the three text fields.
        size += 1 + (softkeys.count.value & 0xFF);
        size += Integer.SIZE / 8;
        size += capabilities.size();
        size += extensions.size();
        return size;
    }

    @Override
    public void fillHeader(PacketHeaderClient theHeader) {
        // Keeps the caller's header object itself, so later edits to it change what write emits.
        header = theHeader;
    }

    @Override
    public PacketHeaderClient newHeader() {
        // Returns the header this packet already holds; no new object is made.
        return header;
    }

    public void read(DataReader src) throws IOException {
        header.read(src);
        serverInfo.read(src);
        mode = src.readByte() & 0xFF;
        softkeys.count.read(src);
        // The keys array is reused when it already has room and replaced only when too short, so
        // it may be longer than count after reading; only the first count slots matter.
        if (softkeys.keys == null || softkeys.keys.length < (softkeys.count.value & 0xFF)) {
            softkeys.keys = new int[softkeys.count.value & 0xFF];
        }
        for (int i = 0; i < (softkeys.count.value & 0xFF); i++) {
            softkeys.keys[i] = src.readByte() & 0xFF;
        }
        timeout = src.readUInt32();
        capabilities.read(src);
        extensions.read(src);
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        serverInfo.write(dst);
        // Only the low 8 bits of mode go on the wire; read masks with 0xFF, so values come back in
        // 0..255.
        dst.writeByte((byte) mode);
        dst.writeByte(softkeys.count.value);
        for (int i = 0; i < (softkeys.count.value & 0xFF); i++) {
            dst.writeByte(softkeys.keys[i]);
        }
        dst.writeUInt32(timeout);
        capabilities.write(dst);
        extensions.write(dst);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketServerInit)) {
            return false;
        }
        PacketServerInit other = (PacketServerInit) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.serverInfo.equals(other.serverInfo);
        pass = pass && this.mode == other.mode;
        pass = pass && this.softkeys.equals(other.softkeys);
        pass = pass && this.timeout == other.timeout;
        pass = pass && this.capabilities.equals(other.capabilities);
        pass = pass && this.extensions.equals(other.extensions);
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            this.serverInfo.hashCode() ^
            Integer.valueOf(this.mode).hashCode() ^
            this.softkeys.hashCode() ^
            Integer.valueOf(this.timeout).hashCode() ^
            this.capabilities.hashCode() ^
            this.extensions.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketServerInit( " + 
            this.header.toString() +
            this.serverInfo.toString() +
            "ENUM[ " + this.mode + " ]" +
            this.softkeys.toString() +
            "ENUM[ " + this.timeout + " ]" +
            this.capabilities.toString() +
            this.extensions.toString() + 
            " )";
        return string;
    }
    
}
