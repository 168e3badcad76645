package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataManager;

/**
 * Utility task which marks the OEM data as started on the IVI side and forwards the start event
 * to an already registered OEM data app.
 */
public final class MySpinService$20 implements Runnable {
    public MySpinService service;

    /**
     * Task run when the IVI side starts OEM data.
     */
    public MySpinService$20(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        OemDataManager oemDataManager = service.oemDataManager;
        OemDataManager.log("onIviStartOemData");
        // The flag is set before the registered app is checked. An app that registers later can
        // then see that the IVI side has already started.
        oemDataManager.iviStarted.set(true);
        RegisteredApp registeredApp = oemDataManager.registeredApp.get();
        if (registeredApp != null) {
            OemDataManager.log("oem data already registered, therefore forward onOemDataStartEvent event");
            // The start event is forwarded immediately only if an app registered before the IVI
            // started.
            oemDataManager.forwardStartEvent(registeredApp);
        } else {
            OemDataManager.log("no registered OEM Data yet");
        }
    }
}
