package com.bosch.myspin.serverimpl.service.voicecontrol.handler;

import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothHfpQueryHandler;
import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothHfpQueryHandler.ConnectionState;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Handler which only passes the received voice session state on while the HFP connection is established.
 */
public final class HfpVoiceControlHandler extends AbstractVoiceControlHandler
        implements BluetoothHfpQueryHandler.ConnectionStateListener {
    /**
     * the current Voice Control session state
     */
    public int sessionState = 0;
    /**
     * the current Voice Control session constraint
     */
    public int sessionConstraint = 1;

    /**
     * This may be null if constructed so; null counts as not connected in notifyAccordingToState.
     */
    public ConnectionState connectionState;

    /**
     * Create a new HFP Voice control response handler by providing an initial HFP connection state
     * @param connectionState the current HFP connection state
     */
    public HfpVoiceControlHandler(final ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Saves the given session status and notifies the target about the current session state.
     * If the HFP connection state is not CONNECTED, the session state 0 and the constraint 1
     * are sent instead of the stored values.
     * @param newSessionState the new Voice Control session state
     * @param newSessionConstraint the new Voice Control session constraint
     */
    @Override
    public final void handleVoiceSessionStatus(final int newSessionState, final int newSessionConstraint) {
        // The values are stored even while disconnected, so the real status can be sent as soon as
        // HFP connects.
        sessionState = newSessionState;
        sessionConstraint = newSessionConstraint;
        notifyAccordingToState();
    }

    /**
     * Applies the given support information details to the target.
     * @param supportState the new  feature support state
     * @param supportConstraint the new feature support constraint
     */
    @Override
    public final void handleVoiceSupportInfo(final int supportState, final int supportConstraint) {
        applySupportInfo(supportState, supportConstraint);
    }

    /**
     * Notifies the target based on the current HFP connection state.
     * Without a connection the values are replaced by state 0 and constraint 1.
     */
    public void notifyAccordingToState() {
        Logger.logDebug(logComponent, "HfpVCResponseHandler/notifyAccordingToState: " + connectionState);
        // Only CONNECTED passes the stored values; every other state, including null, sends state
        // 0 and constraint 1.
        if (connectionState == ConnectionState.CONNECTED) {
            applySessionStatus(sessionState, sessionConstraint);
        } else {
            // This is the same pair as the field defaults, so the target sees the initial values
            // while HFP is down.
            applySessionStatus(0, 1);
        }
    }

    /**
     * Gets called when the HFP connection state changes and re-notifies the target if the state differs.
     * @param newState the new HFP state
     */
    @Override
    public final void onConnectionStateChanged(final ConnectionState newState) {
        Logger.logDebug(logComponent, "HfpVCResponseHandler/onConnectionStateChanged from " + connectionState + " to " + newState);
        // Repeated reports of the same state are ignored, so the target is not sent duplicate
        // updates.
        if (connectionState != newState) {
            // save the new connection state
            connectionState = newState;
            // The state is saved before notifying because notifyAccordingToState reads the field.
            notifyAccordingToState();
        }
    }
}
