/*
 * Routes client Acquire and Release calls to the state machine of the matching audio type and
 * answers whether a type is active. Its map stays empty until AudioFocusManager.init fills it with
 * the same machine instances that manager holds.
 */
package com.bosch.myspin.serverimpl.service.audio;

import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusRequestAction;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AudioActionAdapter {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;
    /**
     * Keyed by the four playable audio types once init has run.
     */
    public final Map<AudioType, StateMachine<ActionPair<AudioFocusActionType, ? extends Object>>> adapters = new HashMap<>();
    
    /**
     * Creates a request for the given client and hands it to the state machine of the audio type.
     * @param clientId the id of the client making the request
     * @param control the audio control
     * @param audioType the audio type
     */
    public void addRequest(final ClientId clientId, final AudioControl control, final AudioType audioType) {
        AudioRequest audioRequest = new AudioRequest(clientId, control);
        final AudioFocusActionType audioFocusActionType;
        // Only Acquire and Release map to an action; any other control throws. AudioFocusManager
        // handles CurrentAudioType before it calls this method.
        switch (control) {
            case Acquire:
                audioFocusActionType = AudioFocusActionType.REQUEST;
                break;
            case Release:
                audioFocusActionType = AudioFocusActionType.RELEASE;
                break;
            default:
                throw new IllegalStateException("Incorrect audio control");
        }
        AudioFocusRequestAction action = new AudioFocusRequestAction(audioFocusActionType, audioRequest);
        // Requires a machine registered for audioType; AudioFocusManager filters out Ignore,
        // Undefined and Silent before calling.
        adapters.get(audioType).handleAction(action);
    }

    public boolean getCurrentAudioStatus(final AudioType audioType) {
        // Before init no type can be active, so this returns false without a lookup.
        if (adapters.isEmpty()) {
            // not initialized, can't be active
            return false;
        }
        // The stored machine is cast to AudioStatusProvider to ask whether it is active.
        AudioFocusManager.AudioStatusProvider handler = (AudioFocusManager.AudioStatusProvider)adapters.get(audioType);
        boolean res = handler.isActive();
        Logger.logInfo(logComponent, "ActionAdapter/getCurrentAudioStatus for type: " +  audioType + " is " + res);
        return res;
    }
}
