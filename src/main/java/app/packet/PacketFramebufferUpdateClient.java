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
            total += frames.rectangles[i].duration.value + 21;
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
            rect.position.write(writer);
            rect.properties.write(writer);
            writer.writeByte(rect.width.value);
            writer.writeByte(rect.height.value);
            writer.writeUInt32(rect.duration.value);
            byte[] data = rect.data;
            if (data != null) {
                writer.write(data, 0, rect.duration.value);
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
            Rectangle area = rect.position;
            area.x.read(reader);
            area.y.read(reader);
            area.width.read(reader);
            area.height.read(reader);
            rect.properties.read(reader);
            rect.width.read(reader);
            rect.height.read(reader);
            rect.duration.read(reader);
            if (rect.duration.value < 0 || rect.duration.value > reader.available()) {
                throw new IOException("Invalid rectangle length: " + (rect.duration.value & 0xFFFFFFFFL));
            }
            byte[] data = rect.data;
            if (data == null || data.length < rect.duration.value) {
                rect.data = new byte[rect.duration.value];
            }
            reader.readFully(rect.data, 0, rect.duration.value);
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
