package com.bosch.myspin.serverimpl.util.statemachine;

/**
 * The target to which the states of a state machine dispatch their data
 */
public interface Target<TargetData>{
    void onDispatch(Identifiable targetId, TargetData data);
}
