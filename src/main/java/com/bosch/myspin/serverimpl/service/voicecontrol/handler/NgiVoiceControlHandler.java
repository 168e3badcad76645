/*
 * Passes every voice session status and support info on to the target as 0 and 0, whatever values
 * arrive, after logging the original values. Both calls go through the apply methods of
 * AbstractVoiceControlHandler, so nothing is sent while the listener is null.
 */
package com.bosch.myspin.serverimpl.service.voicecontrol.handler;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Workaround handler which replaces every received session status and support info with 0 before
 * propagating it.
 */
public final class NgiVoiceControlHandler extends AbstractVoiceControlHandler {
    @Override
    public final void handleVoiceSessionStatus(final int sessionState, final int sessionConstraint) {
        Logger.logDebug(logComponent, "NgiVCResponseHandler/handleVoiceSessionStatus workaround: " + sessionState + " -> 0 and  "
                + sessionConstraint + " -> 0");
        applySessionStatus(0, 0);
    }

    @Override
    public final void handleVoiceSupportInfo(final int supportState, final int supportConstraint) {
        Logger.logDebug(logComponent, "NgiVCResponseHandler/handleVoiceSupportInfo workaround: " + supportState + " -> 0 and  "
                + supportConstraint + " -> 0");
        applySupportInfo(0, 0);
    }
}
