package com.bosch.myspin.serverimpl.util.statemachine;

/**
 * Allows to transform an instance into an integer
 */
public interface Identifiable {
    /**
     * @return an int id for this instance
     */
    int getId();
}
