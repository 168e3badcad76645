package com.bosch.myspin.serversdk.service.connection;

import android.os.MemoryFile;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared memory of the legacy API (below API 27): a {@link MemoryFile} on the side that creates it, its file
 * descriptor on the side that receives it. The streams always start at the beginning of the memory.
 */
public final class SharedMemoryFile {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    public final int size;
    /**
     * Native address of the mapping; the Java streams have none.
     */
    public long address;
    public final MemoryFile memoryFile;
    public final FileDescriptor fileDescriptor;

    /**
     * Creates the shared memory.
     */
    public SharedMemoryFile(final String name, final int size) throws IOException {
        this.size = size;
        memoryFile = new MemoryFile(name, size);
        fileDescriptor = null;
    }

    /**
     * Wraps shared memory received from another process.
     */
    public SharedMemoryFile(final FileDescriptor fd, final String name, final int size) {
        this.size = size;
        memoryFile = null;
        fileDescriptor = fd;
    }

    public int length() {
        return memoryFile != null ? memoryFile.length() : size;
    }

    public InputStream getInputStream() throws IOException {
        return memoryFile != null ? memoryFile.getInputStream() : new FileInputStream(rewind());
    }

    public OutputStream getOutputStream() throws IOException {
        return memoryFile != null ? memoryFile.getOutputStream() : new FileOutputStream(rewind());
    }

    private FileDescriptor rewind() throws IOException {
        try {
            Os.lseek(fileDescriptor, 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        return fileDescriptor;
    }

    public void close() {
        if (memoryFile != null) {
            memoryFile.close();
        }
    }
}
