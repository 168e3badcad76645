package app.packet;

import java.io.IOException;

/**
 * Rectangle of four 16-bit edges written as top, left, bottom, right.
 */
public final class Rectangle {
    public UInt16 top;
    public UInt16 left;
    public UInt16 bottom;
    public UInt16 right;
    
    public Rectangle() {
        top = new UInt16();
        left = new UInt16();
        bottom = new UInt16();
        right = new UInt16();
    }
    
    /**
     * Writes 8 bytes in total, in the same edge order PacketSetFrameSize uses.
     */
    public void write(DataWriter dst) throws IOException {
        dst.writeUInt16(top.value);
        dst.writeUInt16(left.value);
        dst.writeUInt16(bottom.value);
        dst.writeUInt16(right.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rectangle)) {
            return false;
        }
        Rectangle other = (Rectangle) o;
        boolean pass = true;
        pass = pass && this.top.equals(other.top);
        pass = pass && this.left.equals(other.left);
        pass = pass && this.bottom.equals(other.bottom);
        pass = pass && this.right.equals(other.right);
        return pass;
    }

    /**
     * XOR of the edge hashes, so a rectangle whose top equals its bottom loses both from the hash.
     */
    @Override
    public int hashCode() {
        return (int) (
            this.top.hashCode() ^
            this.left.hashCode() ^
            this.bottom.hashCode() ^
            this.right.hashCode()
        );
    }

    @Override
    public String toString() {
        String string = "";
        string += "Rectangle ( " +
            this.top.toString() +
            this.left.toString() +
            this.bottom.toString() +
            this.right.toString() +
            " )";
        return string;
    }
}
