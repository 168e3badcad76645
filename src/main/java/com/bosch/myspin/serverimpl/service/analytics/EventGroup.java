package com.bosch.myspin.serverimpl.service.analytics;

/**
 *  Categorizing different types of analytics events.
 */
public enum EventGroup {
    /**
     * eventGroup for connections between phone and head unit via protocol.
     */
    PROTOCOL_CONNECTION,
    /**
     * eventGroup for single app (un-)registrations.
     */
    APP_REGISTRATION,
    /**
     * eventGroup for switches of app visibility.
     */
    APP_VISIBILITY }
