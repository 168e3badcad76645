package com.bosch.myspin.serverimpl.util.statemachine.action;

/**
 * Pairs an action of Type ActionType with associated data of Type ActionData.
 */
public interface ActionPair<ActionType, ActionData> {
    /**
     * This returns the action half of the pair.
     */
    ActionType getAction();
    ActionData getData();
}
