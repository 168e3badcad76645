package com.bosch.myspin.serverimpl.service.audiofocus.action;

/**
 * Enum of actions which could be handled by
 * {@link com.bosch.myspin.serverimpl.service.audiofocus.AudioFocusStateMachine} class
 */
public enum AudioFocusActionType {
    REQUEST,
    RELEASE,
    OPENED,
    SUSPENDED,
    RELEASED,
    REJECTED
}
