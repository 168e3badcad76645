package app.net.packet;

import java.io.IOException;

public class PacketFramebufferUpdate extends Packet {

    public PacketHeader header = new PacketHeader();
    public FrameRectangleList frames = new FrameRectangleList();

    @Override
    public final int payloadSize() {
        int total = 0;
        // 21 fixed bytes per rectangle plus its data
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            total += frames.rectangles[i].flags.value + 21;
        }
        // one count byte plus the 9-byte header
        return 1 + total + 9;
    }
    @Override
    public final void write(LittleEndianOutputStream os) throws IOException {
        header.write(os);
        os.writeByte(frames.count.value);
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            FrameRectangle rect = frames.rectangles[i];
            rect.left.write(os);
            rect.timestamp.write(os);
            os.writeByte(rect.width.value);
            os.writeByte(rect.height.value);
            os.writeLittleInt(rect.flags.value);
            byte[] data = rect.data;
            if (data != null) {
                os.write(data, 0, rect.flags.value);
            }
        }
    }
    public final void read(LittleEndianInputStream is) throws IOException {
        header.read(is);
        frames.count.read(is);
        FrameRectangle[] rectangles = frames.rectangles;
        if (rectangles == null || rectangles.length < (frames.count.value & 0xFF)) {
            frames.rectangles = new FrameRectangle[frames.count.value & 0xFF];
        }
        for (int i = 0; i < (frames.count.value & 0xFF); i++) {
            if (frames.rectangles[i] == null) {
                frames.rectangles[i] = new FrameRectangle();
            }
            FrameRectangle rect = frames.rectangles[i];
            Rectangle area = rect.left;
            area.x.read(is);
            area.y.read(is);
            area.width.read(is);
            area.height.read(is);
            rect.timestamp.read(is);
            rect.width.read(is);
            rect.height.read(is);
            rect.flags.read(is);
            if (rect.flags.value < 0 || rect.flags.value > is.available()) {
                throw new IOException("Invalid rectangle length: " + (rect.flags.value & 0xFFFFFFFFL));
            }
            byte[] data = rect.data;
            if (data == null || data.length < rect.flags.value) {
                rect.data = new byte[rect.flags.value];
            }
            is.readFully(rect.data, 0, rect.flags.value);
        }
    }

    public PacketFramebufferUpdate() {
        header.version = 0x1A;
    }

    @Override
    public final void fillHeader(PacketHeader header) {
        this.header = header;
    }
    @Override
    public final PacketHeader newHeader() {
        return header;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof PacketFramebufferUpdate)) return false ;

        boolean result ;
        PacketFramebufferUpdate o = (PacketFramebufferUpdate)obj;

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
