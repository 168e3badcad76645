package com.bosch.myspin.serverimpl.util.statemachine;

import com.bosch.myspin.serverimpl.util.statemachine.state.State;

/**
 * Base class for the implementation of a stateMachine
 * @param <Type>     the type of the states associated with this machine.
 * @param <Action>   the actions this machine can handle, all handle messages have to implement this interface.
 * @param <Data>     the type of additional data passed on state entry.
 * @param <TargetData> the type of the interface to the Target.
 */
public abstract class StateMachineBase<Type extends Identifiable, Action, Data, TargetData> implements StateMachine<Action> {
    public State<Action, Data, TargetData> currentState;
    public Target<TargetData> target;

    /**
     * Leaves the current state and enters the given one with the given data
     */
    @Override
    public final void transitionTo(Object t, Object data) {
        // The state is passed untyped, so an object that is not a State fails here with a
        // ClassCastException.
        State next = (State)t;
        // Entering the first state must be done by other means, because a transition needs a
        // current state to exit.
        if (this.currentState == null) throw new IllegalStateException("State machine should be started");

        // The old state exits before currentState changes, and the new state is entered last with
        // the target and this machine.
        this.currentState.onExit();
        currentState = next;
        next.onEnter(data, target, this);
    }

    /**
     * Enters the first state with the given data.
     */
    public final void start(State<Action, Data, TargetData> initial, Data data) {
        currentState = initial;
        initial.onEnter(data, target, this);
    }

    @Override
    public void handleAction(Action action) {
        // Actions before start are rejected and not queued.
        if (this.currentState == null) throw new IllegalStateException("State machine should be started");
        currentState.handleAction(action);
    }
}
