package com.bosch.myspin.serversdk.compression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bosch.myspin.serversdk.service.connection.SharedMemoryAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressorTest {

    /** Shared memory of the given size that keeps the last write. */
    static final class Memory implements SharedMemoryAccessor {
        final int size;
        byte[] written;

        Memory(int size) {
            this.size = size;
        }

        @Override public int getSize() { return size; }
        @Override public long getAddress() { return 0; }
        @Override public void write(byte[] data) { written = data; }
        @Override public void close() { }
    }

    private static Bitmap frame() {
        Bitmap frame = Bitmap.createBitmap(16, 8, Bitmap.Config.RGB_565);
        frame.eraseColor(Color.BLUE);
        return frame;
    }

    @Test
    public void jpegFrameIsAJpeg() throws Exception {
        Memory memory = new Memory(100000);
        int size = new Compressor(Compressor.COMPRESSION_JPEG).compress(frame(), memory);

        assertTrue(size > 2);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(memory.written, 2));
    }

    @Test(expected = IOException.class)
    public void frameLargerThanTheMemoryIsRefused() throws Exception {
        new Compressor(Compressor.COMPRESSION_NONE).compress(frame(), new Memory(100));
    }
}
