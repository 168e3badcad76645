/*
 * Carries one action type and the AudioRequest it applies to. AudioFocusState sees data of type
 * AudioRequest and routes the pair to handleRequest. Two instances are equal only when both the
 * type and the request are equal, so they can serve as map keys or be compared in lists. toString
 * shows only the type, not the request.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.action;

import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;

public final class AudioFocusRequestAction implements ActionPair<AudioFocusActionType, AudioRequest> {

    public final AudioFocusActionType type;

    public final AudioRequest request;

    public AudioFocusRequestAction(final AudioFocusActionType type,
                                   final AudioRequest audioFocusRequest) {
        this.type = type;
        this.request = audioFocusRequest;
    }

    @Override
    public AudioFocusActionType getAction() {
        return type;
    }

    @Override
    public AudioRequest getData() {
        return request;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AudioFocusRequestAction that = (AudioFocusRequestAction) o;
        // Both fields take part, so REQUEST and RELEASE actions for the same request are not
        // equal.
        return type.equals(that.type)
            && request.equals(that.request);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        // Combines the two field hashes with factor 31, using the same fields as equals so equal
        // actions hash alike.
        result = 31 * result + request.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Action: " + type.name();
    }
}
