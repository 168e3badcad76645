/*
 * Extends DataOutputStream with little-endian writes of 16-, 32- and 64-bit values. The 16- and
 * 32-bit writers go straight to the wrapped stream byte by byte, and the 64-bit one goes through
 * an eight-byte buffer. Each writer then calls advanceWritten, so DataOutputStream's byte counter
 * still matches what was sent.
 */
package app.packet;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DataWriter extends DataOutputStream
{
    /**
     * Scratch area for writeInt64. It is reused on every call.
     */
    public byte buffer[] = new byte[8];
    
    public DataWriter(OutputStream out)
    {
        super(out);
    }
    
    /**
     * Keeps the inherited written counter, and so size(), in step for bytes written to out
     * directly. The counter saturates at Integer.MAX_VALUE instead of wrapping negative.
     */
    public void advanceWritten(int count)
    {
        int result = written + count;
        
        // Check for overflow
        if (result < 0)
        {
            result = Integer.MAX_VALUE;
        }
        
        // Set the value
        written = result;
    }
    
    public void writeUInt16(int val) throws IOException
    {
        // Write the UInt16 from buffer
        out.write((val >>> 0) & 0xFF);
        // Bits above 16 are dropped: 0x12345 goes out as 0x45 then 0x23.
        out.write((val >>> 8) & 0xFF);
        advanceWritten(2);
    }
    
    public void writeInt64(long val) throws IOException
    {
        // Fills the buffer least significant byte first, then sends all eight bytes in one write.
        buffer[7] = (byte)(val >>> 56);
        buffer[6] = (byte)(val >>> 48);
        buffer[5] = (byte)(val >>> 40);
        buffer[4] = (byte)(val >>> 32);
        buffer[3] = (byte)(val >>> 24);
        buffer[2] = (byte)(val >>> 16);
        buffer[1] = (byte)(val >>> 8);
        buffer[0] = (byte)(val >>> 0);
        
        // Write the Int64 from buffer
        out.write(buffer, 0, 8);
        advanceWritten(8);
    }

    public void writeUInt32(int val) throws IOException
    {
        // Write the UInt32 from buffer
        out.write((val >>> 0) & 0xFF);
        // 0x01020304 goes out as 04 03 02 01.
        out.write((val >>> 8) & 0xFF);
        out.write((val >>> 16) & 0xFF);
        out.write((val >>> 24) & 0xFF);
        advanceWritten(4);
    }
}
