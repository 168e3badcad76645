package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

import com.bosch.myspin.serversdk.service.connection.SharedMemoryAccessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * Compresses frames into the shared memory, in Java (the SDK's native compression library is not in the project).
 */
public final class Compressor {

    public static final int COMPRESSION_NONE = 0;
    public static final int COMPRESSION_JPEG = 1;
    public static final int COMPRESSION_ZLIB = 2;
    public static final int COMPRESSION_UNCOMPRESSED = 4;

    public static final int JPEG_QUALITY = 80;

    /**
     * The protocol's compression code: 0 none, 1 JPEG, 2 ZLIB, 4 uncompressed.
     */
    public int compressionFormat;

    public Compressor(final int compressionFormat) {
        this.compressionFormat = compressionFormat;
    }

    /**
     * Writes the frame from the start of the shared memory.
     *
     * @return the number of bytes written
     * @throws IOException if writing fails or the frame does not fit
     */
    public int compress(final Bitmap frame, final SharedMemoryAccessor memory) throws IOException {
        final byte[] data;
        if (compressionFormat == COMPRESSION_JPEG) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            data = out.toByteArray();
        } else {
            final ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
            frame.copyPixelsToBuffer(pixels);
            if (compressionFormat == COMPRESSION_ZLIB) {
                final Deflater deflater = new Deflater();
                deflater.setInput(pixels.array());
                deflater.finish();
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] chunk = new byte[65536];
                while (!deflater.finished()) {
                    out.write(chunk, 0, deflater.deflate(chunk));
                }
                deflater.end();
                data = out.toByteArray();
            } else {
                data = pixels.array();
            }
        }
        if (data.length > memory.getSize()) {
            throw new IOException("Frame of " + data.length + " bytes exceeds the shared memory of " + memory.getSize());
        }
        memory.write(data);
        return data.length;
    }
}
