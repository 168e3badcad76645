package com.bosch.myspin.serversdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Callback binder that an app registers with the service: the service injects touches and asks for
 * frames through it.
 */
public interface RemoteAppBinder extends IInterface {

    String DESCRIPTOR = "com.bosch.myspin.serversdk.service.RemoteAppBinder";

    /**
     * Injects one touch event (apps with SDK version code 131 and later).
     */
    void injectMotionEvent(MotionEvent event) throws RemoteException;

    /**
     * Injects touches given as arrays (older apps).
     */
    void injectTouches(int[] types, int[] xs, int[] ys, int[] ids, int count) throws RemoteException;

    /**
     * Asks the app to capture and hand over a frame.
     */
    void onFrameRequest() throws RemoteException;

    /**
     * The binder on the app side.
     */
    abstract class Stub extends Binder implements RemoteAppBinder {

        static final int TRANSACTION_injectMotionEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_injectTouches = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFrameRequest = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the local object in the same process, else a proxy; null for a null binder.
         */
        public static RemoteAppBinder asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteAppBinder) {
                return (RemoteAppBinder) iin;
            }
            return new Proxy(obj);
        }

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
                case TRANSACTION_injectMotionEvent:
                    data.enforceInterface(DESCRIPTOR);
                    injectMotionEvent(0 != data.readInt() ? MotionEvent.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_injectTouches:
                    data.enforceInterface(DESCRIPTOR);
                    injectTouches(data.createIntArray(), data.createIntArray(), data.createIntArray(),
                            data.createIntArray(), data.readInt());
                    return true;
                case TRANSACTION_onFrameRequest:
                    data.enforceInterface(DESCRIPTOR);
                    onFrameRequest();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The service's side; all calls are one-way, so the service never waits for the app.
         */
        public static final class Proxy implements RemoteAppBinder {

            public final IBinder mRemote;

            public Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void injectMotionEvent(final MotionEvent event) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_injectMotionEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void injectTouches(final int[] types, final int[] xs, final int[] ys, final int[] ids,
                                      final int count) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeIntArray(types);
                    data.writeIntArray(xs);
                    data.writeIntArray(ys);
                    data.writeIntArray(ids);
                    data.writeInt(count);
                    mRemote.transact(TRANSACTION_injectTouches, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onFrameRequest() throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onFrameRequest, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
