package com.bosch.myspin.serverimpl.service;

import android.os.IBinder;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manager for remote exceptions on binder.
 */
public final class RemoteExceptionManager {
    /**
     * Log component for this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinClientState;
    /**
     * Map between client id and corresponding {@link IBinder.DeathRecipient} instance.
     */
    public final Map<ClientId, IBinder.DeathRecipient> deathRecipients = new HashMap<ClientId, IBinder.DeathRecipient>();
    /**
     * List of listeners notified on remote exceptions.
     */
    public final List<RemoteExceptionListener> listeners = new ArrayList<RemoteExceptionListener>();

    /**
     * Notify all {@link RemoteExceptionListener} objects about a remote exception of a client.
     * @param clientId the client which raised the exception
     */
    public final synchronized void notifyRemoteException(final ClientId clientId) {
        Logger.logDebug(logComponent, "RemoteExceptionManager/onRemoteException for the client: " + clientId);
        // The method lock keeps the list from being changed during iteration by other synchronized
        // code only; listeners run while the lock is held.
        for (final RemoteExceptionListener listener : listeners) {
            Logger.logDebug(logComponent, "RemoteExceptionManager/onRemoteException call onRemoteException for the class: "
                    + listener.getClass().getSimpleName());
            // A listener that throws stops the loop, so later listeners are not notified.
            listener.onRemoteException(clientId);
        }
    }
}
