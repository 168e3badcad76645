/*
 * Binder stub through which an app registers or removes the messenger that receives its vehicle
 * data, filed under MESSENGER_V130. The caller's uid from Binder.getCallingUid becomes a client id
 * through getClientId(uid, 0). Registration requires isAppAuthorized, while removal goes by that
 * client id alone, as in VehicleDataRegistrationV120.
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
public final class VehicleDataRegistrationV130 extends VehicleDataRegistration.Stub {
    public MySpinService service;

    public VehicleDataRegistrationV130(final MySpinService service) {
        this.service = service;
    }
    @Override
    public final void setVehicleDataMessenger(final IBinder binder) {
        final int uid = Binder.getCallingUid();
        // An unauthorized caller is only logged; the call returns normally without registering
        // anything.
        if (!service.isAppAuthorized(uid)) {
            Logger.logError(MySpinService.logComponent, "MySpinService/setVehicleDataMessenger/App with uid = " + uid + " is not on the whitelist.");
        } else {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/setVehicleDataMessenger V130 uid: " + uid);
            // The messenger is wrapped with the caller's client id, which is the key that
            // removeVehicleDataMessenger later passes to remove it.
            service.vehicleDataManager.addVehicleDataHandler(VehicleDataManager.MessengerVersion.MESSENGER_V130,
                    new ClientMessenger(service.getClientId(uid, 0), binder));
        }
    }

    @Override
    public final void removeVehicleDataMessenger() {
        final int uid = Binder.getCallingUid();
        Logger.logDebug(MySpinService.logComponent, "MySpinService/removeVehicleDataMessenger V130 uid: " + uid);
        // Removal has no whitelist check and names no messenger version, only the caller's client
        // id.
        service.vehicleDataManager.removeVehicleDataBinder(service.getClientId(uid, 0));
    }
}
