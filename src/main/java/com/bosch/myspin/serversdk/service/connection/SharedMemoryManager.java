/*
 * Owns an android.os.SharedMemory region and shares it with a client over binder. createMemory
 * allocates the region and maps a reader over it, and respondToRequest parcels the SharedMemory
 * object behind a status int. release unmaps the reader before closing the region. The static
 * requestSharedMemory is the requesting side: it sends the request, checks the status, unparcels
 * the SharedMemory and maps it as a writable accessor. The reply layout, 0 then the parcelable or
 * 1 then an exception, must agree between respondToRequest and requestSharedMemory.
 */
package com.bosch.myspin.serversdk.service.connection;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;

import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * Shared memory manager implementation for new Android shared memory API.
 */
public final class SharedMemoryManager implements SharedMemoryController {

    /**
     * LogComponent for logging
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * Null until createMemory succeeds and again after release; hasMemory and respondToRequest
     * depend on it.
     */
    public SharedMemory sharedMemory;
    public MemoryReader reader;
    /**
     * Reported by getSize; starts at 1500000 and becomes the requested size in createMemory even
     * when creation fails.
     */
    public int size = 1500000;

    /**
     * Creates an instance of SharedMemoryManager without allocated memory.
     */
    public SharedMemoryManager() {
        Logger.logDebug(logComponent, "SharedMemoryManager/SharedMemoryManager, name: MySpinServiceSharedMemory");
    }

    /**
     * Requests the shared memory from the service behind the given binder.
     *
     * @param serviceBinder the app's {@link android.os.IBinder} for communication with the service
     * @return accessor for the received shared memory
     * @throws IOException Thrown when communication or deserialization failed
     */
    public static SharedMemoryAccessor requestSharedMemory(IBinder serviceBinder) throws IOException {
        Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromService()");
        SharedMemory sharedMemory = null;
        // Checked before obtaining parcels, so nothing needs recycling on this path.
        if (serviceBinder == null) {
            throw new IllegalArgumentException("Argument IBinder must no be null");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
            // Blocks until the service's respondToRequest has filled reply.
            serviceBinder.transact(ICarConnectionClient.TRANSACTION_requestSharedMemory, data, reply, 0);
            if (reply == null) {
                throw new IOException("Reply parcel is null");
            }
            // Status 0 means a SharedMemory follows; any other value, such as the 1 written when
            // the service has no region, throws IOException, and finally still recycles both
            // parcels.
            int replyPrefix = reply.readInt();
            if (replyPrefix != 0) {
                throw new IOException("Reply content prefix error. Reply prefix: [" + replyPrefix + " ]");
            }
            // Unparcelled with the SharedMemory class loader; a null result is tolerated here and
            // rejected after the finally block.
            sharedMemory = reply.readParcelable(SharedMemory.class.getClassLoader());
            Logger.logDebug(logComponent, "SharedMemoryManager/requestSharedMemoryFromService:  (AppSDK => Service) found ? " + (sharedMemory != null));
        } catch (RemoteException e) {
            Logger.logError(logComponent, "SharedMemoryManager/requestSharedMemoryFromService. ", e);
        } finally {
            if (reply != null) {
                reply.recycle();
            }
            data.recycle();
        }
        if (sharedMemory == null) {
            throw new IOException("SharedMemory is null");
        }
        // The writer maps the received region read-write; a mapping failure becomes an
        // IOException.
        return MemoryReaderWriterFactory.createWriter(sharedMemory);
    }

    @Override
    public boolean hasMemory() {
        return sharedMemory != null;
    }

    @Override
    public MemoryReader getReader() {
        return reader;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void createMemory(int size) throws IOException {
        this.size = size;
        Logger.logDebug(logComponent, "SharedMemoryManager/createMemory, size: " + size + ", API Level: " + Build.VERSION.SDK_INT);
        try {
            // An ErrnoException from create is only logged, leaving both fields as they were; a
            // mapping failure in createReader arrives as IOException and propagates with
            // sharedMemory already assigned.
            sharedMemory = SharedMemory.create("MySpinServiceSharedMemory", this.size);
            reader = MemoryReaderWriterFactory.createReader(sharedMemory);
        } catch (ErrnoException e) {
            Logger.logError(logComponent, "SharedMemoryManager/create, Can't create shared memory. ", e);
        }
    }

    @Override
    public void release() {
        Logger.logDebug(logComponent, "SharedMemoryManager/releaseMemory()");
        // The reader's mapping is removed before the region is closed, and the fields are nulled
        // so hasMemory turns false and a second release only logs.
        if (reader != null) {
            reader.close();
        }
        if (sharedMemory != null) {
            sharedMemory.close();
            sharedMemory = null;
        }
        reader = null;
    }

    /**
     * Creates response to shared memory request
     *
     * @param data service input carrying the interface token
     * @param reply output, filled with shared memory instance
     */
    @Override
    public void respondToRequest(Parcel data, Parcel reply) throws NullPointerException {
        if (data == null) {
            throw new NullPointerException("Parameter [data] must not be null!");
        }
        if (reply == null) {
            throw new NullPointerException("Parameter [reply] must not be null!");
        }
        // Throws SecurityException on a token mismatch, before reply is touched.
        data.enforceInterface("com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient");
        if (sharedMemory != null) {
            Logger.logDebug(logComponent, "SharedMemoryManager/createSharedMemoryResponse, new sharedMemory");
            reply.writeInt(0);
            // Written after status 0, in the position where requestSharedMemory reads it with
            // readParcelable.
            reply.writeParcelable(sharedMemory, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            reply.writeNoException();
        } else {
            Logger.logWarning(logComponent, "SharedMemoryManager/createSharedMemoryResponse: Can't create shared memory");
            // Status 1 stops the requester at its prefix check, so it never reads the exception
            // written after it.
            reply.writeInt(1);
            reply.writeException(new IllegalStateException("No shared memory available"));
        }
    }

}
