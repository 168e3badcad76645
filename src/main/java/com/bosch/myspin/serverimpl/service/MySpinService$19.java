package com.bosch.myspin.serverimpl.service;

import android.os.Message;

import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;

/**
 * Utility task which dispatches the given message to all registered apps.
 */
public final class MySpinService$19 implements Runnable {
    public MySpinService service;
    public Message message;

    /**
     * The same Message instance is handed to every app's dispatch call.
     */
    public MySpinService$19(final MySpinService service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        // If no apps are registered, nothing is dispatched.
        for (RegisteredApp app : service.appManager.getAllApps()) {
            service.clientConnections.sendMessageToClient(app.clientId, message);
        }
    }
}
