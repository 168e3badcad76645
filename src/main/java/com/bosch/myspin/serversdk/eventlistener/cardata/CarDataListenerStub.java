/*
 * Receives binder calls from client apps that register or unregister a car-data listener,
 * dispatching on the transaction code. On register, the caller's uid is checked with the service's
 * authorization test. For an authorized caller, the listener binder is wrapped in a
 * ClientMessenger keyed by a client id derived from that uid, and added to the vehicle data
 * manager as a V110 handler. Unregister removes the handler by the same uid-derived client id.
 * Both paths cast this object to MySpinService.CarDataListenerRegistration to reach the service,
 * so concrete instances must be of that type.
 */
package com.bosch.myspin.serversdk.eventlistener.cardata;

import android.os.Binder;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.remote.ClientMessenger;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Binder stub for the IEventListenerRegistration interface.
 */
public abstract class CarDataListenerStub extends android.os.Binder implements android.os.IInterface {
    public CarDataListenerStub() {
        // Registers this object under the descriptor so that queryLocalInterface returns it to
        // in-process callers; the same string must match the one checked by enforceInterface
        // below.
        this.attachInterface(this, "com.bosch.myspin.serversdk.eventlistener.cardata.IEventListenerRegistration");
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final android.os.Parcel data, final android.os.Parcel reply, final int flags) throws
            android.os.RemoteException {
        switch (code) {
            // Descriptor query from the binder framework: reply with the interface name and report
            // the call as handled.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.bosch.myspin.serversdk.eventlistener.cardata.IEventListenerRegistration");
                return true;
            }
            case TRANSACTION_registerOnCarDataChangeListener: {
                // Throws SecurityException when the caller wrote a different interface token, so a
                // mismatched proxy never reaches registration.
                data.enforceInterface("com.bosch.myspin.serversdk.eventlistener.cardata.IEventListenerRegistration");
                final android.os.IBinder iCarDataEventListener = data.readStrongBinder();
                // The registration is handled by the owning service
                final MySpinService.CarDataListenerRegistration registration = (MySpinService.CarDataListenerRegistration) this;
                // The uid is only meaningful during this transaction; it is used both for the
                // authorization check and to build the client id.
                final int callingUid = Binder.getCallingUid();
                // An unauthorized caller is only logged: nothing is registered, yet the method
                // still returns true as handled.
                if (!registration.service.isAppAuthorized(callingUid)) {
                    Logger.logError(MySpinService.logComponent,
                            "MySpinService/registerOnCarDataChangeListener/App with uid = " + callingUid
                            + " is not on the whitelist.");
                } else {
                    GeneratedOutlineSupport.logDebug("MySpinService/registerOnCarDataChangeListener V110 uid: ", callingUid,
                            MySpinService.logComponent);
                    final MySpinService service = registration.service;
                    // The client id uses the same getClientId(uid, 0) arguments as unregister,
                    // which lets a later unregister from the same uid find this handler.
                    service.vehicleDataManager.addVehicleDataHandler(VehicleDataManager.MessengerVersion.MESSENGER_V110,
                            new ClientMessenger(service.getClientId(callingUid, 0), iCarDataEventListener));
                }
                return true;
            }
            case TRANSACTION_unregisterOnCarDataChangeListener: {
                data.enforceInterface("com.bosch.myspin.serversdk.eventlistener.cardata.IEventListenerRegistration");
                final android.os.IBinder iCarDataEventListener = data.readStrongBinder();
                final MySpinService.CarDataListenerRegistration registration = (MySpinService.CarDataListenerRegistration) this;
                final int callingUid = Binder.getCallingUid();
                GeneratedOutlineSupport.logDebug("MySpinService/unregisterOnCarDataChangeListener V110 uid: ", callingUid,
                        MySpinService.logComponent);
                final MySpinService service = registration.service;
                // Removal is keyed only by the client id rebuilt from the calling uid, not by the
                // listener binder in the parcel.
                service.vehicleDataManager.removeVehicleDataBinder(service.getClientId(callingUid, 0));
                return true;
            }
        }
        // Any other code, such as dump or ping, falls through to the default Binder handling.
        return super.onTransact(code, data, reply, flags);
    }

    /*
     * Transaction codes
     */
    static final int TRANSACTION_registerOnCarDataChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION);
    /**
     * Codes are consecutive from FIRST_CALL_TRANSACTION (1): register is 1 and unregister is 2,
     * and the client proxy must number them the same way.
     */
    static final int TRANSACTION_unregisterOnCarDataChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}
