/*
 * Manages a named shared memory region built on SharedMemoryFile, from two sides. On the side that
 * owns the memory, createMemory allocates the region and a stream reader over it. respondToRequest
 * answers a binder request with a status int, the region's file descriptor (read by reflection
 * from a private MemoryFile field) and its length, and release closes the reader and the region.
 * On the requesting side, the static requestLegacySharedMemory sends that request over a binder
 * and wraps the returned descriptor and size in a stream-backed SharedMemoryAccessor. The reply
 * layout must match on both sides: a leading 0 for success, then the descriptor, then the length.
 */
package com.bosch.myspin.serversdk.service.connection;

import android.os.Build;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Shared memory manager implementation for old API
 */
public final class LegacySharedMemoryManager implements SharedMemoryController {

    /**
     * LogComponent for logging
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * Null until createMemory succeeds and again after release; hasMemory and respondToRequest
     * branch on it.
     */
    public SharedMemoryFile legacySharedMemory;
    /**
     * Stream reader over legacySharedMemory, created alongside it in createMemory and cleared in
     * release.
     */
    public MemoryReader reader;
    /**
     * getSize reports this default of 1500000 until createMemory overwrites it with the requested
     * size; release does not reset it.
     */
    public int size = 1500000;

    /**
     * Creates an instance of LegacySharedMemoryManager without allocated memory.
     */
    public LegacySharedMemoryManager() {
        Logger.logDebug(logComponent, "SharedMemoryManager/SharedMemoryManager, name: MySpinServiceSharedMemory");
    }

    /**
     * Requests the shared memory file descriptor and its size from the service behind the given binder.
     *
     * @param serviceBinder the app's {@link android.os.IBinder} for communication with the service
     * @return accessor for the received shared memory
     * @throws IOException Thrown when communication or deserialization failed
     */
    public static SharedMemoryAccessor requestLegacySharedMemory(IBinder serviceBinder) throws IOException {
        Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy()");
        ParcelFileDescriptor serviceSharedMemory = null;
        int size = 0;
        // Checked before any Parcel is obtained, so a null binder throws without leaving parcels
        // to recycle.
        if (serviceBinder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // Synchronous call (flags 0) that blocks until the service has filled reply, via
            // respondToRequest on the owning side.
            serviceBinder.transact(ICarConnectionClient.TRANSACTION_requestSharedMemory, data, reply, 0);
            if (reply == null) {
                throw new IOException("Reply parcel is null");
            }
            // The first int is a status: respondToRequest writes 0 when memory exists and 1
            // otherwise, so a reply starting with 1 makes this throw IOException, while the
            // finally block still recycles both parcels.
            int replyPrefix = reply.readInt();
            if (replyPrefix != 0) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + replyPrefix + " ]");
            }
            Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy,  (AppSDK => Service) found ? "
                    + reply.hasFileDescriptors());
            // Read order must mirror the writer: descriptor first, then the length int.
            serviceSharedMemory = reply.readFileDescriptor();
            size = reply.readInt();
        } catch (RemoteException e) {
            Logger.logError(logComponent, "SharedMemoryManager/requestSharedMemoryFromServiceLegacy", e);
        } finally {
            if (reply != null) {
                reply.recycle();
            }
            data.recycle();
        }

        if (serviceSharedMemory == null) {
            throw new IOException("ParcelFileDescriptor is null");
        }

        // The received descriptor is wrapped as a SharedMemoryFile of the reported size and
        // exposed through a stream writer whose close is empty, so closing the accessor leaves
        // this file open.
        return MemoryReaderWriterFactory.createStreamWriter(new SharedMemoryFile(serviceSharedMemory.getFileDescriptor(),
                "MySpinServiceSharedMemory", size));
    }

    @Override
    public boolean hasMemory() {
        return legacySharedMemory != null;
    }

    @Override
    public MemoryReader getReader() {
        return reader;
    }

    @Override
    public int getSize() {
        return size;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void createMemory(int size) throws IOException {
        // Stored before allocation, so getSize reports the requested size even if the
        // SharedMemoryFile constructor throws.
        this.size = size;
        Logger.logDebug(logComponent, "SharedMemoryManager/createMemory, size: " + size + ", API Level: " + Build.VERSION.SDK_INT);
        legacySharedMemory = new SharedMemoryFile("MySpinServiceSharedMemory", this.size);
        reader = MemoryReaderWriterFactory.createStreamReader(legacySharedMemory);
    }

    @SuppressWarnings("javadoc")
    @Override
    public void release() {
        Logger.logDebug(logComponent, "SharedMemoryManager/releaseMemory()");
        // The reader is closed before the region it reads from, and both fields are nulled
        // afterwards, so hasMemory turns false and a repeated release skips the close calls.
        if (reader != null) {
            reader.close();
        }
        if (legacySharedMemory != null) {
            legacySharedMemory.close();
        }
        legacySharedMemory = null;
        reader = null;
    }

    /**
     * Creates response to shared memory request
     *
     * @param data service input carrying the interface token
     * @param reply output, filled with the memory file descriptor and its length
     */
    @SuppressWarnings("javadoc")
    @Override
    public void respondToRequest(Parcel data, Parcel reply) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException("Parameter [data] must not be null!");
        }
        if (reply == null) {
            throw new NullPointerException("Parameter [reply] must not be null!");
        }
        // Throws SecurityException if the caller wrote a different interface token, before
        // anything is written to reply.
        data.enforceInterface("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");

        if (legacySharedMemory != null) {
            Logger.logDebug(logComponent, "SharedMemoryManager/createSharedMemoryResponse, legacy sharedMemory");
            reply.writeInt(0);
            // MemoryFile keeps its descriptor in a private field
            Object descriptor = null;
            try {
                Field descriptorField = MemoryFile.class.getDeclaredField("mFD");
                descriptorField.setAccessible(true);
                // If the field lookup or read fails, only a warning is logged and descriptor stays
                // null when it is passed to writeFileDescriptor.
                descriptor = descriptorField.get(legacySharedMemory);
            } catch (Exception e) {
                Logger.logWarning(SharedMemoryFile.logComponent, "SharedMemoryFile/getPrivate failed: ", e);
            }
            reply.writeFileDescriptor((FileDescriptor) descriptor);
            // The length follows the descriptor, in the order requestLegacySharedMemory reads
            // them.
            reply.writeInt(legacySharedMemory.length());
            reply.writeNoException();
        } else {
            Logger.logWarning(logComponent, "SharedMemoryManager/createSharedMemoryResponse: Can't create shared memory");
            // Status 1 makes requestLegacySharedMemory throw at its prefix check before it reads
            // anything else.
            reply.writeInt(1);
            reply.writeException(new IllegalStateException("No shared memory available"));
        }
    }

}
