/*
 * Defines the five audio-focus states and converts between each constant and its state class.
 * createState builds a new state object for a constant, and fromState finds the constant for an
 * existing object by its runtime class. State classes name their transition target by constant
 * through makeTransition, so these two methods tie names to instances.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.util.statemachine.state.State;

import java.util.List;
import java.util.Map;

public enum AudioState {

    IDLE,
    REQUESTING,
    OPENED,
    SUSPENDED,
    RELEASING;

    public State<ActionPair<AudioFocusActionType, ?>, List<AudioRequest>, Map<String, Object>> createState() {
        final State<ActionPair<AudioFocusActionType, ?>, List<AudioRequest>, Map<String, Object>> state;
        // Every call returns a new instance. The default branch is also needed so the final local
        // is definitely assigned: a switch over an enum without a default does not satisfy the
        // compiler.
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
                throw new IllegalStateException("Unsupported state: " + this);
        }
        return state;
    }

    /**
     * The enum value of a state instance, or null for no state.
     */
    public static AudioState fromState(final State state) {
        // instanceof is false for null, so a null argument falls through to the final return.
        if (state instanceof IdleState) {
            return IDLE;
        } else if (state instanceof RequestingState) {
            return REQUESTING;
        } else if (state instanceof OpenedState) {
            return OPENED;
        } else if (state instanceof SuspendedState) {
            return SUSPENDED;
        } else if (state instanceof ReleasingState) {
            return RELEASING;
        }
        return null;
    }
}
