package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.util.statemachine.action.Action;
import com.bosch.myspin.serverimpl.util.statemachine.state.State;

import java.util.List;
import java.util.Map;

/**
 * The states of the audio focus machine. Each value builds its own state object.
 */
public enum AudioState {

    IDLE,
    REQUESTING,
    OPENED,
    SUSPENDED,
    RELEASING;

    /**
     * Returns a new instance on every call, so no pending requests or callbacks are shared between
     * transitions. The state classes compare equal by type only, so two instances of the same
     * state are equal.
     */
    public State<Action<AudioFocusActionType, ?>, List<AudioRequest>, Map<String, Object>> createState() {
        final State<Action<AudioFocusActionType, ?>, List<AudioRequest>, Map<String, Object>> state;
        switch (this) {
            case IDLE:
                state = new IdleState();
                break;
            case REQUESTING:
                state = new RequestingState();
                break;
            case OPENED:
                state = new OpenedState();
                break;
            case SUSPENDED:
                state = new SuspendedState();
                break;
            case RELEASING:
                state = new ReleasingState();
                break;
            default:
                // Only reached if a value is added to the enum without a case here.
                throw new IllegalStateException("Unsupported state: " + this);
        }
        return state;
    }
}
