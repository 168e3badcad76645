package com.bosch.myspin.serverimpl.service.voicecontrol;

/**
 * Handler which may adjust the voice control responses before they are propagated.
 */
public interface VoiceControlResponseHandler {

    /**
     * Represents the VoiceControlFeature instance to which the responses are propagated.
     */
    interface VoiceControlTarget {

    }

    /**
     * Called when the feature support state or the feature support constraint has changed.
     * @param supportState current feature support state
     * @param supportConstraint current feature support constraint
     */
    void handleVoiceSupportInfo(int supportState, int supportConstraint);

    /**
     * Called when the Voice Control session state or the session constraint has changed.
     * @param sessionState current Voice Control state
     * @param sessionConstraint current Voice Control feature constraint
     */
    void handleVoiceSessionStatus(int sessionState, int sessionConstraint);
}
