package com.bosch.myspin.serverimpl.service.voicecontrol.handler;

import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlFeature;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlResponseHandler;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Represents an Handler which taking care about sessions status changes and VC feature support changes.
 * Subclasses may adjust the values before they are applied to the target.
 */
public abstract class AbstractVoiceControlHandler implements VoiceControlResponseHandler {
    /**
     * the target/reference to the feature where the session status updates got applied
     */
    public VoiceControlTarget listener;

    /**
     * the logging component
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VoiceControl;

    /**
     * Applies the adjusted support status information to the target.
     * @param supportState the adjusted support state
     * @param supportConstraint the adjusted support constraint
     */
    public final void applySupportInfo(final int supportState, final int supportConstraint) {
        // Without a target the update is dropped silently and nothing is queued for later.
        if (listener != null) {
            ((VoiceControlFeature) listener).propagateVoiceSupportInfo(supportState, supportConstraint);
        }
    }

    /**
     * Applies the adjusted session status information to the target.
     * @param sessionState the adjusted session state
     * @param sessionConstraint the adjusted session constraint
     */
    public final void applySessionStatus(final int sessionState, final int sessionConstraint) {
        // The cast assumes the target is a VoiceControlFeature; any other VoiceControlTarget
        // implementation throws ClassCastException here.
        if (listener != null) {
            ((VoiceControlFeature) listener).propagateVoiceSessionStatus(sessionState, sessionConstraint);
        }
    }
}
