/*
 * Extends DataInputStream with unsigned 16- and 32-bit reads in little-endian order. Each read
 * pulls single bytes straight from the wrapped stream. It also exposes an eight-byte scratch
 * buffer that callers fill for wider values.
 */
package app.packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class DataReader extends DataInputStream
{
    /**
     * Shared scratch space that Decimal.read fills with the eight mantissa bytes. Each use
     * overwrites it.
     */
    public byte[] buffer = new byte[8];

    public DataReader(InputStream in)
    {
        super(in);
    }

    public short readUInt16() throws IOException
    {
        // Low byte first: bytes 0x34 then 0x12 yield 0x1234.
        int ch1 = in.read();
        int ch2 = in.read();

        // read returns -1 at end of stream, so the OR is negative only if at least one byte was
        // missing.
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (short)((ch2 << 8) + (ch1));
    }

    public int readUInt32() throws IOException
    {
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();

        // For example, bytes 04 03 02 01 produce 0x01020304.
        if ((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }
        
        // Little-endian: the first byte read is the least significant
        int integer = ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
        
        return integer;
    }
}
