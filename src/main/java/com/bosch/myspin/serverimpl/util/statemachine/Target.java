package com.bosch.myspin.serverimpl.util.statemachine;

/**
 * A marker interface for the target of a state machine
 */
public interface Target<TargetData>{
}
