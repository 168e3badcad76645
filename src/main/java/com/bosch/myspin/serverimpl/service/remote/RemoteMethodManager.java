package com.bosch.myspin.serverimpl.service.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.CallStateCallback;
import com.bosch.myspin.serverimpl.service.RemoteExceptionManager;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audio.AudioFocusManager;
import com.bosch.myspin.serverimpl.service.navigation.NavigateToHandler;
import com.bosch.myspin.serverimpl.service.ptt.PttManager;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataManager;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlFeature;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Forwards messages to the messengers of the registered clients.
 */
public final class RemoteMethodManager {

    /**
     * The log component id.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProxy;

    /**
     * Remote exception manager to notify in case of remote exceptions
     */
    public final RemoteExceptionManager remoteExceptionManager;

    /**
     * Contains all clients (i.e. addresses) that have bound to this service.
     */
    public final Set<ClientMessenger> clients;

    /**
     * The AudioFocusManager to request or release AudioFocus
     */
    public final AudioFocusManager audioFocusManager;

    /**
     * Handler used to post the client update runnables.
     */
    public final Handler handler;

    /**
     * The supplied vehicle data feature to pass the vehicle data related
     * messages to the feature.
     */
    public final VehicleDataManager vehicleDataFeature;

    /**
     * The {@link NavigateToHandler} that handles navigate-to messages.
     */
    public final NavigateToHandler navigateToHandler;

    public final VoiceControlFeature voiceControlFeature;
    public final CallStateCallback appFeature;
    public final PttManager pttManager;
    public final OemDataManager oemDataManager;

    /**
     * Every collaborator except appFeature is required; a null one throws
     * IllegalArgumentException.
     */
    public RemoteMethodManager(final RemoteExceptionManager remoteExceptionManager, final AudioFocusManager audioFocusManager,
            final VehicleDataManager vehicleDataFeature, final NavigateToHandler navigateToHandler,
            final VoiceControlFeature voiceControlFeature, final CallStateCallback appFeature,
            final PttManager pttManager, final OemDataManager oemDataManager) {
        // The Handler is created on the calling thread, so that thread needs a Looper or the
        // constructor throws.
        this.clients = new HashSet<>();
        this.handler = new Handler();

        if (remoteExceptionManager == null) {
            throw new IllegalArgumentException("RemoteExceptionManager must not be null!");
        }
        this.remoteExceptionManager = remoteExceptionManager;
        if (audioFocusManager == null) {
            throw new IllegalArgumentException("AudioFocusManager must not be null!");
        }
        this.audioFocusManager = audioFocusManager;
        if (vehicleDataFeature == null) {
            throw new IllegalArgumentException("VehicleDataFeature must not be null!");
        }
        this.vehicleDataFeature = vehicleDataFeature;
        if (navigateToHandler == null) {
            throw new IllegalArgumentException("NavigateToHandler must not be null!");
        }
        this.navigateToHandler = navigateToHandler;
        if (voiceControlFeature == null) {
            throw new IllegalArgumentException("VoiceControlFeature must not be null!");
        }
        this.voiceControlFeature = voiceControlFeature;
        // appFeature may be null
        this.appFeature = appFeature;
        if (pttManager == null) {
            throw new IllegalArgumentException("PttManager must not be null!");
        }
        this.pttManager = pttManager;
        if (oemDataManager == null) {
            throw new IllegalArgumentException("OemDataManager must not be null!");
        }
        this.oemDataManager = oemDataManager;
    }

    /**
     * Handles a request of a registered app. What 3 is an audio request: the audio control's
     * name under KEY_AUDIO_CONTROL and the audio type's code under KEY_AUDIO_TYPE.
     */
    public final void handleClientMessage(final ClientId clientId, final Message message) {
        Logger.logDebug(logComponent, "RemoteMethodManager/handleClientMessage[" + clientId + "] what: " + message.what);
        switch (message.what) {
            case 3:
                final Bundle data = message.getData();
                audioFocusManager.onRequestFromClient(clientId,
                        AudioControl.valueOf(data.getString("com.bosch.myspin.KEY_AUDIO_CONTROL")),
                        AudioType.valueOf(data.getInt("com.bosch.myspin.KEY_AUDIO_TYPE")));
                break;
            default:
                Logger.logWarning(logComponent, "RemoteMethodManager/handleClientMessage unhandled what: " + message.what);
                break;
        }
    }

    /**
     * Drops the client's messenger, on the handler's thread.
     */
    public final void removeClient(final ClientId clientId) {
        handler.post(new ClientUnregisteredRunnable(this, clientId));
    }

    /**
     * Sends the given message to the client with the supplied client ID.
     *
     * @param clientId The client ID for which the message is intended.
     * @param message  The message to send.
     */
    public final void sendMessageToClient(final ClientId clientId,
            final Message message) {
        // message.toString() runs before the null check, so a null message throws here even when
        // clientId is null.
        Logger.logDebug(logComponent, "RemoteMethodManager/sendMessageToClient["+clientId+"] message " + message.toString());
        if (clientId == null) {
            return;
        }
        // Iterates a snapshot so clients may be added or removed meanwhile, e.g. by
        // ClientUnregisteredRunnable.
        final Set<ClientMessenger> clientsToIterate = new HashSet<>(clients);
        for (ClientMessenger iterator : clientsToIterate) {
            Logger.logDebug(logComponent, "RemoteMethodManager/sendMessageToClient iterating:  " + iterator.client);
            // On the first successful send the method returns; a RemoteException is reported and
            // the loop goes on with the rest.
            if (clientId.equals(iterator.client)) {
                try {
                    iterator.messenger.send(message);
                    return;
                } catch (RemoteException e) {
                    Logger.logError(logComponent, "RemoteMethodManager/sendMessageToClient occurred RemoteException", e);
                    remoteExceptionManager.notifyRemoteException(iterator.client);
                }
            }
        }
        // Reached when no matching messenger exists or every send to a matching one failed.
        Logger.logWarning(logComponent, "No messenger found for package name: " + clientId);
    }
}
