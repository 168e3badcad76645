package com.bosch.myspin.serverimpl.service.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A class to implement the AnalyticsEventService.
 *
 * <p>
 * This defines the service contract in a language that the system can understand. Through this interface
 * the AnalyticsEvent implementing service exposes its available methods.
 */
public interface IAnalyticsEventService extends IInterface {

    /**
     * Send an AnalyticsEvent (@link AnalyticsEvent}.
     * @param event stores the parcel with event information
     * @throws RemoteException throws Exception
     */
    void sendEvent(AnalyticsEvent event) throws RemoteException;

    /**
     * Stub.
     */
    abstract class Stub extends Binder implements IAnalyticsEventService {

        /**
         * Interface token; both sides must use this same string or enforceInterface rejects the
         * call.
         */
        private static final String DESCRIPTOR = "com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService";

        /**
         * Constructor.
         */
        public Stub() {
            this.attachInterface(this, "com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
        }

        /**
         * Cast a Binder object into an IAnalyticsEventService interface.
         * @param IAnalyticsEventService the Binder object to cast
         * @return the stub
         */
        public static IAnalyticsEventService asInterface(IBinder IAnalyticsEventService) {
            if (IAnalyticsEventService == null) {
                return null;
            }
            // A binder in the same process returns the local object itself, so no parceling
            // happens.
            IInterface localInterface = IAnalyticsEventService
                    .queryLocalInterface("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
            if (localInterface != null && localInterface instanceof IAnalyticsEventService) {
                return (IAnalyticsEventService) localInterface;
            } else {
                // A remote binder is wrapped in a Proxy, which parcels each call.
                return new Proxy(IAnalyticsEventService);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query from the framework.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendEvent: {
                    // Throws SecurityException if the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    AnalyticsEvent event;
                    // A leading int of 0 marks a null event, and the service then receives null.
                    if (0 != data.readInt()) {
                        event = AnalyticsEvent.CREATOR.createFromParcel(data);
                    } else {
                        event = null;
                    }
                    this.sendEvent(event);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * sendEvent is the only method and takes the first user transaction code.
         */
        private static final int TRANSACTION_sendEvent = (IBinder.FIRST_CALL_TRANSACTION);

        public static final class Proxy implements IAnalyticsEventService {
            public IBinder remote;

            /**
             * Constructor.
             * @param remote the remote binder
             */
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void sendEvent(AnalyticsEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService");
                    // Always writes the non-null marker, so event must not be null or
                    // writeToParcel throws.
                    data.writeInt(1);
                    event.writeToParcel(data, 0);
                    // FLAG_ONEWAY means no reply parcel is needed and the call returns without
                    // waiting for the service.
                    this.remote.transact(TRANSACTION_sendEvent, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel goes back to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
