package com.bosch.myspin.serverimpl.service.analytics;

/**
 * Categorizing actions, if an event is a single one or can be grouped.
 */
public enum EventAction {
    /**
     * Start of an event group.
     */
    START,
    /**
     * End of an event group.
     */
    STOP,
    /**
     * Singular event, that is not grouped.
     * */
    SINGULAR }
