package com.bosch.myspin.serverimpl.service.bluetooth;

import com.bosch.myspin.serverimpl.service.validation.Validator;

/**
 * Handler for bluetooth queries.
 */
public abstract class BluetoothQueryHandler {
    /**
     * Bluetooth device used for filtering connected Bluetooth devices.
     */
    public String deviceName = "";

    /**
     * a Validator for bluetooth address.
     */
    public final Validator connectionFilter;

    /**
     * Construct a new Instance of the handler for bluetooth queries.
     * @param deviceName bluetooth device name
     * @param connectionFilter a validator for bluetooth addresses
     */
    public BluetoothQueryHandler(final String deviceName, final Validator connectionFilter) {
        // A null name becomes an empty string, so the filter is never passed null through this
        // field.
        if (deviceName != null) {
            this.deviceName = deviceName;
        }
        this.connectionFilter = connectionFilter;
    }

    /**
     * Method called in case of errors.
     * @param errorType an int error code
     */
    public abstract void onQueryError(final int errorType);

    /**
     * Method called in case of bluetooth name changes.
     * @param newBtName The new Bluetooth name
     * @param isBtAdapterEnabled true if the Bluetooth adapter is enabled
     */
    public abstract void onBtNameChanged(String newBtName, boolean isBtAdapterEnabled);

    /**
     * Method called in case of connected bluetooth profile.
     * @param profile a {@link android.bluetooth.BluetoothProfile}
     */
    public abstract void onBtProfileConnected(final int profile);

    /**
     * Method called in case of disconnected bluetooth profile.
     * @param profile a {@link android.bluetooth.BluetoothProfile}
     */
    public abstract void onBtProfileDisconnected(final int profile);
}
