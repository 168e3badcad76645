/*
 * Sends up to 255 32-bit filter values after the client header, behind a one-byte count. read
 * sizes or reuses the filters array from that count and fills it, and write emits the count and
 * then the first count values. payloadSize computes 9 + 1 + 4 × count. equals and hashCode look
 * only at the first count filters, so stale slots left after a shorter read do not affect them.
 */
package app.packet;

import java.io.IOException;

public final class PacketSetVehicleDataFilter extends PacketCodec {
    public PacketHeaderClient header;
    public UInt8 count;
    public int[] filters;
    
    public static final int VERSION = 54;
    
    public PacketSetVehicleDataFilter() {
        header = new PacketHeaderClient();
        count = new UInt8();
        filters = null;
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        size += Byte.SIZE / 8;
        // The 0xFF mask keeps the count in 0..255; with count 3 this adds 4 × 3 = 12 bytes, giving
        // 22 in total.
        size += Integer.SIZE / 8 * (0 + count.value & 0xFF);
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
        count.read(src);
        // The array is replaced only when too short, so after reading 2 filters into a 5-slot
        // array the last 3 slots keep their old values.
        if (filters == null || filters.length < (0 + count.value & 0xFF)) {
            filters = new int[0 + count.value & 0xFF];
        }
        for (int i = 0; i < (0 + count.value & 0xFF); i++) {
            filters[i] = src.readUInt32();
        }
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        dst.writeByte(count.value);
        // filters must hold at least count entries before write is called, since the loop indexes
        // it up to count.
        for (int i = 0; i < (0 + count.value & 0xFF); i++) {
            dst.writeUInt32(filters[i]);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketSetVehicleDataFilter)) {
            return false;
        }
        PacketSetVehicleDataFilter other = (PacketSetVehicleDataFilter) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.count.equals(other.count);
        // The loop stops at the first unequal filter because pass is part of its condition.
        for (int i = 0; i < (0 + this.count.value & 0xFF) && pass; i++) {
            pass = pass && this.filters[i] == other.filters[i];
        }
        
        return pass;
    }

    @Override
    public int hashCode() {
        // Only the first count filters are hashed, matching equals.
        int filtersHash = 1;
        for (int i = 0; i < (0 + this.count.value & 0xFF); i++) {
            filtersHash = 31 * filtersHash + this.filters[i];
        }
        return (
            this.header.hashCode() ^

            this.count.hashCode() ^
            filtersHash
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketSetVehicleDataFilter( " + 
            this.header.toString() +
            this.count.toString() + 
            " )";
        return string;
    }
    
}
