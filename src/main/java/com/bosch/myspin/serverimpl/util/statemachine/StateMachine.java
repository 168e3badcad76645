package com.bosch.myspin.serverimpl.util.statemachine;

/**
 * State machine interface
 * @param <Action>   type of actions
 */
public interface StateMachine<Action> {
    /** Leaves the current state and enters the given one with the given data */
    void transitionTo(Object state, Object data);
    /** Passes the action to the current state */
    void handleAction(Action action);
}
