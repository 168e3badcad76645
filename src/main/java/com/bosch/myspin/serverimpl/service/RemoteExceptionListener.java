package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.apps.ClientId;

/**
 * The listener which is notified on occurrence of a {@link android.os.RemoteException} event.
 */
public interface RemoteExceptionListener {
    /**
     * Called on {@link android.os.RemoteException} event.
     * @param clientId - the client id which raised the exception.
     */
    void onRemoteException(ClientId clientId);
}
