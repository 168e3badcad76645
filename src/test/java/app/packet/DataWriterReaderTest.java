package app.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class DataWriterReaderTest {
    @Test
    public void littleEndianValuesRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataWriter writer = new DataWriter(bytes);
        writer.writeUInt16(0xBEEF);
        writer.writeUInt32(0x12345678);
        assertEquals(6, writer.size());
        assertArrayEquals(new byte[] {(byte) 0xEF, (byte) 0xBE, 0x78, 0x56, 0x34, 0x12}, bytes.toByteArray());

        DataReader reader = new DataReader(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals((short) 0xBEEF, reader.readUInt16());
        assertEquals(0x12345678, reader.readUInt32());
    }
}
