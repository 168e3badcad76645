/*
 * Stores the latest voice control state that the voice control feature reports, and passes
 * push-to-talk availability on to the protocol state machine. It also keeps a set of client ids, a
 * transition observer, a callback and an active client for use by other code.
 */
package com.bosch.myspin.serverimpl.service.ptt;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlFeature;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PttManager implements VoiceControlFeature.VoiceControlListener {
    /**
     * The current state of the Voice Control.
     */
    public int voiceControlState = 0;

    /**
     * Set of registered clients.
     */
    public final Set<ClientId> clients;

    public final TransitionObserver bridgeConfig;
    public final PttCallback callback;
    public ClientId activeClient;

    public PttManager(final TransitionObserver bridgeConfig, final PttCallback callback) {
        // A copy-on-write set lets threads iterate it while other threads add or remove clients,
        // without a ConcurrentModificationException.
        clients = new CopyOnWriteArraySet<>();
        this.bridgeConfig = bridgeConfig;
        this.callback = callback;
    }

    @Override
    public final void onVoiceControlStateChanged(final int newState) {
        Logger.logDebug(Logger.LogComponent.PushToTalk, "PttManager/onVoiceControlStateChanged()");
        // Any int is stored as given, with no range check.
        voiceControlState = newState;
    }

    public final void setPttActive(boolean active) {
        // Goes through the ProtocolHandler singleton rather than through a field of this manager.
        ProtocolHandler.getInstance().stateMachine.setPttAvailability(active);
    }

    public interface PttCallback {
    }
}
