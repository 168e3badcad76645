package com.bosch.myspin.serverimpl.service.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.bosch.myspin.serverimpl.service.validation.Validator;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Handler for bluetooth queries.
 */
public final class BluetoothHfpQueryHandler extends BluetoothQueryHandler {
    /**
     * Logging TAG.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.Connection;

    /**
     * A {@link ConnectionStateListener} which will be informed in case of connectionState changes.
     */
    public final ConnectionStateListener listener;

    /**
     * Construct a new Instance of the handler for bluetooth queries.
     * @param deviceName bluetooth device name
     * @param connectionFilter a validator for bluetooth addresses
     * @param listener a ConnectionStateListener
     */
    public BluetoothHfpQueryHandler(final String deviceName,
                             final Validator connectionFilter,
                             final ConnectionStateListener listener) {
        super(deviceName, connectionFilter);
        this.listener = listener;
    }

    @Override
    public void onQueryError(final int errorType) {
        // The logged error type is always the literal 1, whatever errorType is passed in.
        Logger.logWarning(logComponent, "BluetoothHfpQueryHandler/Error while querying bluetooth information. Error type ["
            + 1 + "]");
    }

    @Override
    public void onBtProfileConnected(int profile) {
        Logger.logDebug(logComponent, "BluetoothHfpQueryHandler/onBtProfileConnected ( " + profile + " )");
        // Only HEADSET changes are forwarded; other profiles are logged and ignored, so the
        // listener hears no A2DP events.
        if (profile == BluetoothProfile.HEADSET) {
            // This is called on every connect report with no duplicate check, so the listener may
            // get CONNECTED repeatedly.
            listener.onConnectionStateChanged(ConnectionState.CONNECTED);
        }
    }

    @Override
    public void onBtProfileDisconnected(int profile) {
        Logger.logDebug(logComponent, "BluetoothHfpQueryHandler/onBtProfileDisconnected ( " + profile + " )");
        if (profile == BluetoothProfile.HEADSET) {
            listener.onConnectionStateChanged(ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void onBtNameChanged(String btName, boolean isBtAdapterEnabled) {
        // A name change is only logged here; this handler reports nothing to the listener for it.
        Logger.logDebug(logComponent, "BluetoothHfpQueryHandler/onBtNameChanged newBtName: " + btName + " isBtAdapterEnabled: "
            + isBtAdapterEnabled);
    }

    /**
     * A Listener informed in case of connectionState changes.
     */
    public interface ConnectionStateListener {
        /**
         * Called on connectionState change.
         * @param newState new ConnectionState
         */
        void onConnectionStateChanged(ConnectionState newState);
    }

    /**
     * The ConnectionState.
     */
    public enum ConnectionState {
        /**
         * Connected.
         */
        CONNECTED,

        /**
         * Disconnected.
         */
        DISCONNECTED
    }
}
