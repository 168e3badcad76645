package com.bosch.myspin.serverimpl.service.voicecontrol;

import android.os.RemoteException;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands the IVI's voice control support info and session status on to the registered apps and
 * listeners.
 */
public final class VoiceControlFeature implements VoiceControlResponseHandler.VoiceControlTarget {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VoiceControl;

    /**
     * Told of each new voice session state.
     */
    public interface VoiceControlListener {
        void onVoiceControlStateChanged(int newState);
    }

    public final Set<VoiceControlMessenger> messengers = new CopyOnWriteArraySet<>();
    public final Set<VoiceControlListener> listeners = new CopyOnWriteArraySet<>();

    public void propagateVoiceSupportInfo(final int supportState, final int supportConstraint) {
        for (final VoiceControlMessenger messenger : messengers) {
            try {
                messenger.sendSupportInfo(supportState, supportConstraint);
            } catch (RemoteException e) {
                Logger.logWarning(logComponent, "VoiceControlFeature/propagateVoiceSupportInfo", e);
                messengers.remove(messenger);
            }
        }
    }

    public void propagateVoiceSessionStatus(final int sessionState, final int sessionConstraint) {
        for (final VoiceControlMessenger messenger : messengers) {
            try {
                messenger.sendSessionStatus(sessionState, sessionConstraint);
            } catch (RemoteException e) {
                Logger.logWarning(logComponent, "VoiceControlFeature/propagateVoiceSessionStatus", e);
                messengers.remove(messenger);
            }
        }
        for (final VoiceControlListener listener : listeners) {
            listener.onVoiceControlStateChanged(sessionState);
        }
    }
}
