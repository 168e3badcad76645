/*
 * Carries one action type and the AudioResponse it applies to. Its data is never an AudioRequest,
 * so AudioFocusState sends it to handleResponse, even when the response is null. It does not
 * override equals or hashCode, so instances compare by identity.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.action;

import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;

public final class AudioFocusResponseAction implements ActionPair<AudioFocusActionType, AudioResponse> {

    public final AudioFocusActionType type;

    public final AudioResponse response;

    public AudioFocusResponseAction(final AudioFocusActionType type,
                                    final AudioResponse audioFocusResponse) {
        this.type = type;
        this.response = audioFocusResponse;
    }

    @Override
    public AudioFocusActionType getAction() {
        return type;
    }

    @Override
    public AudioResponse getData() {
        return response;
    }

    @Override
    public String toString() {
        return "Action: " + type.name();
    }
}
