/*
 * Removes one unregistered client's messenger from the manager's client set.
 * RemoteMethodManager.removeClient posts this runnable on its handler, so the removal runs on that
 * handler's thread.
 */
package com.bosch.myspin.serverimpl.service.remote;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Iterator;

public final class ClientUnregisteredRunnable implements Runnable {

    public RemoteMethodManager manager;

    public ClientId client;

    public ClientUnregisteredRunnable(final RemoteMethodManager manager, final ClientId client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public void run() {
        ClientMessenger messenger = null;

        // Finds the first messenger whose ClientId equals the given one.
        final Iterator<ClientMessenger> iterator = manager.clients.iterator();
        while (iterator.hasNext()) {
            final ClientMessenger next = iterator.next();
            if (next.client.equals(client)) {
                messenger = next;
                // The set is not changed inside the loop; removal waits until after it, at the
                // remove call below.
                break;
            }
        }
        // If no messenger matches, nothing is removed and nothing is logged.
        if (messenger != null) {
            manager.clients.remove(messenger);
            Logger.logDebug(RemoteMethodManager.logComponent, "RemoteMethodManager/onAppClientUnregistered, removed the messenger");
        }
    }
}
