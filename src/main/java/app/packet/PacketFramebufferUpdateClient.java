package app.packet;

import java.io.IOException;

public class PacketFramebufferUpdateClient extends PacketCodec {

    public PacketHeaderClient header = new PacketHeaderClient();
    public FrameRectangleList        frames = new FrameRectangleList();

    @Override
    public final int payloadSize() {
        int total = 0;
        // 21 fixed bytes per rectangle plus its data
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            total += frames.rectangles[i].length.value + 21;
        }
        // one count byte plus the 9-byte header
        return 1 + total + 9;
    }
    @Override
    public final void write(DataWriter writer) throws IOException {
        header.write(writer);
        writer.writeByte(frames.count.value);
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            FrameRectangle rect = frames.rectangles[i];
            rect.area.write(writer);
            rect.info.write(writer);
            writer.writeByte(rect.encoding.value);
            writer.writeByte(rect.format.value);
            writer.writeUInt32(rect.length.value);
            byte[] data = rect.data;
            if (data != null) {
                writer.write(data, 0, rect.length.value);
            }
        }
    }
    public final void read(DataReader reader) throws IOException {
        header.read(reader);
        frames.count.read(reader);
        FrameRectangle[] rectangles = frames.rectangles;
        if (rectangles == null || rectangles.length < (frames.count.value & 0xFF)) {
            frames.rectangles = new FrameRectangle[frames.count.value & 0xFF];
        }
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            if (frames.rectangles[i] == null) {
                frames.rectangles[i] = new FrameRectangle();
            }
            FrameRectangle rect = frames.rectangles[i];
            Rectangle area = rect.area;
            area.x.read(reader);
            area.y.read(reader);
            area.width.read(reader);
            area.height.read(reader);
            rect.info.read(reader);
            rect.encoding.read(reader);
            rect.format.read(reader);
            rect.length.read(reader);
            if (rect.length.value < 0) {
                throw new IOException("Invalid rectangle length: " + (rect.length.value & 0xFFFFFFFFL));
            }
            byte[] data = rect.data;
            if (data == null || data.length < rect.length.value) {
                rect.data = new byte[rect.length.value];
            }
            reader.read(rect.data, 0, rect.length.value);
        }
    }


    public PacketFramebufferUpdateClient() {
        header.version = 0x1A;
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
    public boolean equals(Object obj) {
        if(!(obj instanceof PacketFramebufferUpdateClient)) return false ;

        boolean result ;
        PacketFramebufferUpdateClient o = (PacketFramebufferUpdateClient)obj;

        result = header.equals(o.header);
        result = result && frames.equals(o.frames);

        return result ;
    }
    @Override
    public int hashCode() {
        int result = 0x0000;

        result = result ^ header.hashCode();
        result = result ^ frames.hashCode();

        return result;
    }
    @Override
    public String toString() {
        return "PacketFramebufferUpdate( "
                + header.toString()
                + frames.toString()
                + " )";
    }
}
