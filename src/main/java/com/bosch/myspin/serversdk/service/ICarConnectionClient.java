package com.bosch.myspin.serversdk.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.service.connection.SharedMemoryController;

/**
 * The service's binder for apps, bound with com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE. Beside the calls below
 * it answers the raw transaction 4097 with the shared memory that the app writes its frames into.
 * <p>
 * The service writes to the app through the Messenger given at registration, with these whats: 4 audio type
 * response, 5 focus control event, 6 connected window connection text, 8 push to talk, 9 OEM data start, 66/67 voice
 * control, and {@link #MSG_CONNECTED}/{@link #MSG_DISCONNECTED}.
 * </p>
 */
public interface ICarConnectionClient extends IInterface {

    String DESCRIPTOR = "com.bosch.de.myspin.android.appsdk.service.ICarConnectionClient";

    /**
     * Raw transaction of the shared memory request (see SharedMemoryController.respondToRequest).
     */
    int TRANSACTION_requestSharedMemory = 4097;

    /**
     * Message to the app: the head unit is connected. Its data is the client data Bundle
     * (com.bosch.myspin.clientdata.KEY_*), with the connected screen configuration under
     * {@link #KEY_CONNECTED_SCREEN_CONFIGURATION} if the launcher gave one.
     */
    int MSG_CONNECTED = 10;

    /**
     * Message to the app: the head unit is disconnected.
     */
    int MSG_DISCONNECTED = 11;

    /**
     * Message to the service: the user swiped the connected window away (change to phone mode).
     */
    int MSG_CHANGE_TO_PHONE_MODE = 22;

    /**
     * Message to the service: data of the app for the head unit (OEM data).
     */
    int MSG_APP_DATA = 23;

    String KEY_CONNECTED_SCREEN_CONFIGURATION = "com.bosch.myspin.KEY_CONNECTED_SCREEN_CONFIGURATION";

    /**
     * Registers the app, or updates its registration when it comes to or leaves the foreground.
     *
     * @param app the app's callback binder
     * @param messenger the binder of the app's Messenger
     * @param sdkVersionCode {@link com.bosch.myspin.serversdk.MySpinServerSDK#buildSdkVersionNumber()}
     * @param attributes com.bosch.myspin.KEY_SCALE_FACTOR and the other app attributes
     * @param foreground whether the app is shown
     */
    void registerApplication(RemoteAppBinder app, IBinder messenger, int sdkVersionCode, Bundle attributes,
                             boolean foreground) throws RemoteException;

    void unregisterApplication() throws RemoteException;

    /**
     * One-way message of the app to the service (for example {@link #MSG_CHANGE_TO_PHONE_MODE}).
     */
    void sendMessage(int what, Bundle data) throws RemoteException;

    /**
     * One-way notice that a frame of the given size and compression format stands in the shared memory at the
     * given offset.
     */
    void onFrameReady(int size, int offset, int compressionFormat) throws RemoteException;

    /**
     * The binder on the service side.
     */
    abstract class Stub extends Binder implements ICarConnectionClient {

        static final int TRANSACTION_registerApplication = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterApplication = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFrameReady = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local object in the same process, else a proxy; null for a null binder.
         */
        public static ICarConnectionClient asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICarConnectionClient) {
                return (ICarConnectionClient) iin;
            }
            return new Proxy(obj);
        }

        /**
         * @return the shared memory that answers transaction 4097.
         */
        public abstract SharedMemoryController getSharedMemory();

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_requestSharedMemory:
                    getSharedMemory().respondToRequest(data, reply);
                    return true;
                case TRANSACTION_registerApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    final RemoteAppBinder app = RemoteAppBinder.Stub.asInterface(data.readStrongBinder());
                    final IBinder messenger = data.readStrongBinder();
                    final int sdkVersionCode = data.readInt();
                    final Bundle attributes = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    registerApplication(app, messenger, sdkVersionCode, attributes, 0 != data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterApplication:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterApplication();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    final int what = data.readInt();
                    sendMessage(what, 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                }
                case TRANSACTION_onFrameReady:
                    data.enforceInterface(DESCRIPTOR);
                    onFrameReady(data.readInt(), data.readInt(), data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The app's side.
         */
        public static final class Proxy implements ICarConnectionClient {

            public final IBinder mRemote;

            public Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerApplication(final RemoteAppBinder app, final IBinder messenger, final int sdkVersionCode,
                                            final Bundle attributes, final boolean foreground) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(app != null ? app.asBinder() : null);
                    data.writeStrongBinder(messenger);
                    data.writeInt(sdkVersionCode);
                    writeBundle(data, attributes);
                    data.writeInt(foreground ? 1 : 0);
                    mRemote.transact(TRANSACTION_registerApplication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterApplication() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unregisterApplication, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(final int what, final Bundle bundle) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    writeBundle(data, bundle);
                    mRemote.transact(TRANSACTION_sendMessage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFrameReady(final int size, final int offset, final int compressionFormat)
                    throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(size);
                    data.writeInt(offset);
                    data.writeInt(compressionFormat);
                    mRemote.transact(TRANSACTION_onFrameReady, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * A presence flag, then the bundle, as the stub reads it.
             */
            private static void writeBundle(final Parcel data, final Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
