/*
 * Binder stub through which an app registers or removes the messenger that receives its vehicle
 * data, filed under MESSENGER_V120. The caller is identified by Binder.getCallingUid and mapped to
 * a client id with getClientId(uid, 0). Registration requires isAppAuthorized, while removal needs
 * only that client id. VehicleDataRegistrationV130 is the same except for its messenger version.
 */
package com.bosch.myspin.serverimpl.service;

import android.os.Binder;
import android.os.IBinder;

import com.bosch.myspin.serverimpl.service.remote.ClientMessenger;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataRegistration;

/**
 * The stub that allows registered apps to register their vehicle data messenger at
 * {@link MySpinService}.
 */
public final class VehicleDataRegistrationV120 extends VehicleDataRegistration.Stub {
    public MySpinService service;

    public VehicleDataRegistrationV120(final MySpinService service) {
        this.service = service;
    }
    @Override
    public final void setVehicleDataMessenger(final IBinder binder) {
        final int uid = Binder.getCallingUid();
        // An unauthorized caller is only logged; no error or exception reaches it.
        if (!service.isAppAuthorized(uid)) {
            Logger.logError(MySpinService.logComponent, "MySpinService/setVehicleDataMessenger/App with uid = " + uid + " is not on the whitelist.");
        } else {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/setVehicleDataMessenger V120 uid: " + uid);
            // Registered under MESSENGER_V120.
            service.vehicleDataManager.addVehicleDataHandler(VehicleDataManager.MessengerVersion.MESSENGER_V120,
                    new ClientMessenger(service.getClientId(uid, 0), binder));
        }
    }

    @Override
    public final void removeVehicleDataMessenger() {
        final int uid = Binder.getCallingUid();
        Logger.logDebug(MySpinService.logComponent, "MySpinService/removeVehicleDataMessenger V120 uid: " + uid);
        // Removal has no whitelist check and passes only the client id, with no messenger version.
        service.vehicleDataManager.removeVehicleDataBinder(service.getClientId(uid, 0));
    }
}
