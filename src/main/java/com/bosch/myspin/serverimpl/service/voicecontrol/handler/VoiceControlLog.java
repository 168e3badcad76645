package com.bosch.myspin.serverimpl.service.voicecontrol.handler;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Logging object for the Voice Control features sub-module
 */
public final class VoiceControlLog {
    /**
     * Logging component.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VoiceControl;
}
