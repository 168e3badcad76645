package app.packet;

import java.io.IOException;
import java.util.Arrays;

public final class PacketClientSettings extends PacketCodec {

    public PacketHeaderClient header       = new PacketHeaderClient();
    public byte[]             settingsData = null;

    @Override
    public final int payloadSize() {
        // 3-byte array, for 12 bytes overall.
        return 9 + 3;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        if(settingsData != null) {
            writer.write(settingsData, 0, 3);
        }
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        if(settingsData == null || settingsData.length < 3) {
            settingsData = new byte[3];
        }
        reader.readFully(settingsData, 0x00, 3);
    }


    public PacketClientSettings() {
        header.version = 0x45;
    }

    @Override
    public final void fillHeader(PacketHeaderClient Header) {
        this.header = Header;
    }
    @Override
    public final PacketHeaderClient newHeader() {
        return header;
    }
    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketClientSettings)) return false ;

        PacketClientSettings o = (PacketClientSettings) obj;
        boolean result = header.equals(o.header);
        if(settingsData == null || o.settingsData == null) {
            return result && settingsData == o.settingsData;
        }
        for(int i = 0 ;
                i < 3 && result ;
                i++)
        {
            result = result && settingsData[i] == o.settingsData[i];
        }

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = header.hashCode() ^ (settingsData == null ? 0 : Arrays.hashCode(Arrays.copyOf(settingsData, 3)));
        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientSettings( "
             + header.toString()
             + " )";
    }
}
