package com.bosch.myspin.serversdk.vehicledata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder through which an app registers the Messenger that receives vehicle data (messages 65347 and 65348).
 */
public interface VehicleDataRegistration extends IInterface {

    String DESCRIPTOR = "com.bosch.myspin.serversdk.vehicledata.VehicleDataRegistration";

    void setVehicleDataMessenger(IBinder messenger) throws RemoteException;

    void removeVehicleDataMessenger() throws RemoteException;

    /**
     * The binder on the service side.
     */
    abstract class Stub extends Binder implements VehicleDataRegistration {

        static final int TRANSACTION_setVehicleDataMessenger = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_removeVehicleDataMessenger = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_setVehicleDataMessenger:
                    data.enforceInterface(DESCRIPTOR);
                    setVehicleDataMessenger(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeVehicleDataMessenger:
                    data.enforceInterface(DESCRIPTOR);
                    removeVehicleDataMessenger();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
