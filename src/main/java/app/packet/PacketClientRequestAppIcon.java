package app.packet;

import java.io.IOException;

public final class PacketClientRequestAppIcon extends PacketCodec {

    public PacketHeaderClient header = new PacketHeaderClient();

    public UInt16     iconKey      = new UInt16();
    public UInt16     iconSize     = new UInt16();
    public FrameProperties iconBody     = new FrameProperties();
    public StringValue   iconChecksum = new StringValue();

    @Override
    public final int payloadSize() {
        return 20 + iconChecksum.size();
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        writer.writeUInt16(iconKey.value);
        writer.writeUInt16(iconSize.value);
        iconBody.write(writer);
        iconChecksum.write(writer);
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        iconKey.read(reader);
        iconSize.read(reader);
        iconBody.read(reader);
        iconChecksum.read(reader);
    }


    public PacketClientRequestAppIcon() {
        header.version = 0x47;
    }

    @Override
    public final void fillHeader(PacketHeaderClient header) {
        this.header = header;
    }
    @Override
    public final PacketHeaderClient newHeader() {
        return header;
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof PacketClientRequestAppIcon)) return false ;

        boolean result ;
        PacketClientRequestAppIcon o = (PacketClientRequestAppIcon)obj;

        result =           header.equals(o.header);
        result = result && iconKey.equals(o.iconKey);
        result = result && iconSize.equals(o.iconSize);
        result = result && iconBody.equals(o.iconBody);
        result = result && iconChecksum.equals(o.iconChecksum);

        return result ;
    }
    @Override
    public final int hashCode() {
        int result = 0;

        result = result ^ header.hashCode();
        result = result ^ iconKey.hashCode();
        result = result ^ iconSize.hashCode();
        result = result ^ iconBody.hashCode();
        result = result ^ iconChecksum.hashCode();

        return result;
    }
    @Override
    public final String toString() {
        return "PacketClientRequestAppIcon( "
                + header.toString()
                + iconKey.toString()
                + iconSize.toString()
                + iconBody.toString()
                + iconChecksum.toString()
                + " )";
    }
}
