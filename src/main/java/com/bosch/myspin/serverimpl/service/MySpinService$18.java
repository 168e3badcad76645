package com.bosch.myspin.serverimpl.service;

import android.os.Message;

import com.bosch.myspin.serverimpl.service.apps.ClientId;

/**
 * Utility task which dispatches a message to the given client.
 *
 */
public final class MySpinService$18 implements Runnable {
    public MySpinService service;
    public ClientId client;
    public Message message;

    /**
     * The message is handed to the dispatcher unchanged. Routing is up to the dispatcher.
     */
    public MySpinService$18(final MySpinService service, ClientId client, Message message) {
        this.service = service;
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        // Runs on whatever thread the task is posted to.
        this.service.clientConnections.sendMessageToClient(this.client, this.message);
    }
}
