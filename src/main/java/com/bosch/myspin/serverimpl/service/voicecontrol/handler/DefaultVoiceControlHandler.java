package com.bosch.myspin.serverimpl.service.voicecontrol.handler;

/**
 * Handler which propagates the given session status and support info unchanged.
 */
public final class DefaultVoiceControlHandler extends AbstractVoiceControlHandler {
    @Override
    public final void handleVoiceSessionStatus(final int sessionState, final int sessionConstraint) {
        // The session status goes to the target unchanged.
        applySessionStatus(sessionState, sessionConstraint);
    }

    @Override
    public final void handleVoiceSupportInfo(final int supportState, final int supportConstraint) {
        // The support info goes to the target unchanged.
        applySupportInfo(supportState, supportConstraint);
    }
}
