/*
 * Ties a registered app to the RemoteExceptionManager, so that when the app's binder dies,
 * binderDied makes the manager tell each listener the app's client id.
 */
package com.bosch.myspin.serverimpl.service;

import android.os.IBinder;

import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Notifies the {@link RemoteExceptionManager} when the binder of a registered app dies.
 */
public final class ClientDeathRecipient implements IBinder.DeathRecipient {
    public RemoteExceptionManager manager;
    public RegisteredApp client;

    public ClientDeathRecipient(final RemoteExceptionManager manager, final RegisteredApp client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public final void binderDied() {
        Logger.logError(RemoteExceptionManager.logComponent, "RemoteExceptionManager/binderDied for the app: " + client.clientId);

        // The manager's notifyRemoteException is synchronized, so this waits for any notification
        // already in progress.
        this.manager.notifyRemoteException(client.clientId);
    }
}
