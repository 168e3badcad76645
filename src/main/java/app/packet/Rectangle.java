package app.packet;

import java.io.IOException;

/**
 * Rectangle of four 16-bit values written as x, y, width, height.
 */
public final class Rectangle {
    public UInt16 x;
    public UInt16 y;
    public UInt16 width;
    public UInt16 height;
    
    public Rectangle() {
        x = new UInt16();
        y = new UInt16();
        width = new UInt16();
        height = new UInt16();
    }
    
    /**
     * Writes 8 bytes in total, in the same order as they are read.
     */
    public void write(DataWriter dst) throws IOException {
        dst.writeUInt16(x.value);
        dst.writeUInt16(y.value);
        dst.writeUInt16(width.value);
        dst.writeUInt16(height.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rectangle)) {
            return false;
        }
        Rectangle other = (Rectangle) o;
        boolean pass = true;
        pass = pass && this.x.equals(other.x);
        pass = pass && this.y.equals(other.y);
        pass = pass && this.width.equals(other.width);
        pass = pass && this.height.equals(other.height);
        return pass;
    }

    /**
     * XOR of the edge hashes, so a rectangle whose x equals its width loses both from the hash.
     */
    @Override
    public int hashCode() {
        return (
            this.x.hashCode() ^
            this.y.hashCode() ^
            this.width.hashCode() ^
            this.height.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "Rectangle ( " +
            this.x.toString() +
            this.y.toString() +
            this.width.toString() +
            this.height.toString() +
            " )";
        return string;
    }
}
