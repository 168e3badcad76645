package com.bosch.myspin.serverimpl.util.statemachine.state;

import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serverimpl.util.statemachine.Target;

/**
 * A state of a {@link StateMachine}
 * @param <Action> the Action type
 * @param <Data> the data type allowing to transfer data when changing the state
 * @param <TargetData> the target data type
 */
public interface State<Action, Data, TargetData> {
    /**
     * The machine is passed in so a state can call transitionTo itself from onEnter or
     * handleAction.
     */
    void onEnter(Data data, Target<TargetData> target, StateMachine stateMachine);
    void onExit();
    void handleAction(Action action);
}
