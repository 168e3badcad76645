/*
 * Carries a batch of up to 255 touch points followed by a 32-bit event timestamp, all after the
 * client header. Each point is a type byte, a 16-bit x and y, and a 32-bit per-point timestamp.
 * read fills the TouchList in place, reusing both the array and the Touch objects already in it.
 * write emits the same layout, and payloadSize counts 9 bytes per point. Equality and hashing are
 * delegated to TouchList and UInt32.
 */
package app.packet;

import java.io.IOException;

public final class PacketTouchEvent extends PacketCodec {
    public PacketHeaderClient header;
    public TouchList touchPoints;
    public UInt32 timestamp;
    
    public static final int VERSION = 33;
    
    public PacketTouchEvent() {
        header = new PacketHeaderClient();
        touchPoints = new TouchList();
        timestamp = new UInt32();
        header.version = VERSION;
    }
    
    @Override
    public int payloadSize() {
        int size = 9; // header
        // One byte for the point count.
        size += Byte.SIZE / 8;
        for (int i = 0; i < (touchPoints.count.value & 0xFF); i++) {
            // id byte, x and y as 16 bit, pressure as 32 bit
            size += Byte.SIZE / 8 + 2 * (Short.SIZE / 8) + Integer.SIZE / 8;
        }
        // Example: 2 points give 9 + 1 + 2 × 9 + 4 = 32 bytes.
        size += Integer.SIZE / 8;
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
        touchPoints.count.read(src);
        if (touchPoints.touches == null || touchPoints.touches.length < (touchPoints.count.value & 0xFF)) {
            // A new array is made only when the old one is too short; otherwise slots past count
            // keep earlier points.
            touchPoints.touches = new Touch[touchPoints.count.value & 0xFF];
        }
        for (int i = 0; i < (touchPoints.count.value & 0xFF); i++) {
            // Existing Touch objects are filled in place and only null slots get a new one,
            // so earlier references see the new values.
            if (touchPoints.touches[i] == null) {
                touchPoints.touches[i] = new Touch();
            }
            Touch point = touchPoints.touches[i];
            point.type = src.readByte() & 0xFF;
            point.xPosition.read(src);
            point.yPosition.read(src);
            point.timestamp.read(src);
        }
        timestamp.read(src);
    }
    
    @Override
    public void write(DataWriter dst) throws IOException {
        header.write(dst);
        // touches must hold a non-null Touch in each of the first count slots, since the loop
        // dereferences every one.
        dst.writeByte(touchPoints.count.value);
        for (int i = 0; i < (touchPoints.count.value & 0xFF); i++) {
            Touch point = touchPoints.touches[i];
            dst.writeByte((byte) point.type);
            dst.writeUInt16(point.xPosition.value);
            dst.writeUInt16(point.yPosition.value);
            dst.writeUInt32(point.timestamp.value);
        }
        // The event timestamp follows all the points, which is where read takes it.
        dst.writeUInt32(timestamp.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketTouchEvent)) {
            return false;
        }
        PacketTouchEvent other = (PacketTouchEvent) o;
        boolean pass = true;
        
        pass = pass && this.header.equals(other.header);
        pass = pass && this.touchPoints.equals(other.touchPoints);
        pass = pass && this.timestamp.equals(other.timestamp);
        
        return pass;
    }

    @Override
    public int hashCode() {
        return (
            this.header.hashCode() ^

            this.touchPoints.hashCode() ^
            this.timestamp.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "PacketTouchEvent( " + 
            this.header.toString() +
            this.touchPoints.toString() +
            this.timestamp.toString() + 
            " )";
        return string;
    }
    
}
