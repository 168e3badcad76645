/*
 * Builds the MemoryReader and SharedMemoryAccessor wrappers that the shared memory managers hand
 * out, in two kinds. The stream variants wrap a SharedMemoryFile and delegate to its input and
 * output streams, reporting the file's own size and address. The SharedMemory variants map an
 * android.os.SharedMemory region into a ByteBuffer at construction, read or write through that
 * buffer, and unmap it in close. The writer also asks native code for the buffer's address.
 * Mapping failures reach the caller as an IOException wrapping the ErrnoException.
 */
package com.bosch.myspin.serversdk.service.connection;

import android.os.SharedMemory;
import android.system.ErrnoException;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Factory class for wrapper for shared memories reading/writing
 */
public final class MemoryReaderWriterFactory {

    /** {@link Logger.LogComponent} for logging */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * Reads go to the file's input stream and return the count that stream reports; close is
     * empty, so the file is left for its owner to close, as LegacySharedMemoryManager.release
     * does.
     */
    public static MemoryReader createStreamReader(final SharedMemoryFile file) {
        return new MemoryReader() {
            @Override
            public int read(byte[] data, int offset, int count) throws IOException {
                return file.getInputStream().read(data, 0, count);
            }

            @Override
            public void close() {

            }
        };
    }

    /**
     * Size and address come straight from the SharedMemoryFile's fields, and write passes the
     * whole array to the file's output stream.
     */
    public static SharedMemoryAccessor createStreamWriter(final SharedMemoryFile file) {
        return new SharedMemoryAccessor() {

            @Override
            public int getSize() {
                return file.size;
            }

            @Override
            public long getAddress() {
                return file.address;
            }

            @Override
            public void write(byte[] data) throws IOException {
                file.getOutputStream().write(data);
            }

            @Override
            public void close() {
// Intentionally left blank
            }
        };
    }

    /**
     * Create reader from shared memory.
     *
     * @param sharedMemory to use for reading
     * @return Reader instance
     * @throws IOException if the shared memory can't be mapped
     */
    public static MemoryReader createReader(SharedMemory sharedMemory) throws IOException {
        return new SharedMemoryByteReader(sharedMemory);
    }

    public static SharedMemoryAccessor createWriter(SharedMemory sharedMemory) throws IOException {
        return new SharedMemoryReaderWriter(sharedMemory);
    }

    /**
     * Helper class for wrapping SharedMemory reading into MemoryReader interface.
     */
    public static final class SharedMemoryByteReader implements MemoryReader {

        public ByteBuffer buffer;

        /**
         * Maps the whole region once; an ErrnoException from mapping is logged and rethrown as
         * IOException, so no reader exists for a region that cannot be mapped.
         */
        public SharedMemoryByteReader(SharedMemory sharedMemory) throws IOException {
            try {
                // Mapped read-write even though this class only reads; read goes through a
                // read-only view.
                buffer = sharedMemory.mapReadWrite();
            } catch (ErrnoException e) {
                Logger.logError(logComponent, "MemoryReaderWriterFactory, ", e);
                throw new IOException(e);
            }
        }

        @Override
        public void close() {
            if (buffer != null) {
                // Setting buffer to null makes a second close a no-op, but read after close
                // throws NullPointerException.
                SharedMemory.unmap(buffer);
                buffer = null;
            }
        }

        @Override
        public int read(byte[] data, int offset, int count) throws IOException {
            // Each call takes a new read-only view that shares the buffer's position, and that
            // position is never moved here, so every read copies from the region's start; get
            // throws BufferUnderflowException if count exceeds the remaining bytes, and count is
            // returned unchanged.
            buffer.asReadOnlyBuffer().get(data, 0, count);
            return count;
        }
    }

    public static final class SharedMemoryReaderWriter implements SharedMemoryAccessor {

        public ByteBuffer buffer;
        /**
         * Stays -1 until the constructor has read the region size.
         */
        public int size = -1;
        /**
         * Native address of the mapped buffer, obtained from NativeCompressionHandler and exposed
         * through getAddress.
         */
        public long address;

        public SharedMemoryReaderWriter(SharedMemory sharedMemory) throws IOException {
            try {
                buffer = sharedMemory.mapReadWrite();
                size = sharedMemory.getSize();
                // The address is taken from the buffer just mapped, so it describes this mapping.
                address = NativeCompressionHandler.getBufferAddressNative(buffer);
            } catch (ErrnoException e) {
                Logger.logError(logComponent, "MemoryReaderWriterFactory, ", e);
                throw new IOException(e);
            }
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public long getAddress() {
            return address;
        }

        @Override
        public void close() {
            // Nulling the buffer makes a repeated close a no-op.
            if (buffer != null) {
                SharedMemory.unmap(buffer);
                buffer = null;
            }
        }

        @Override
        public void write(byte[] data) throws IOException {
            ((Buffer) buffer).clear();
            // The clear just above resets the position to 0, so every write starts at the region's
            // start; put throws BufferOverflowException if data is longer than the region.
            buffer.put(data);
        }
    }
}
