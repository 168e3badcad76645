/*
 * Combines the connection state of the headset and A2DP profiles with the local adapter name into
 * one text message for a ResultListener. Each profile callback sets a "reported" flag and a
 * "connected" flag for its profile, then calls dispatchResultOnCondition. That method builds a
 * message only after the name and both profiles have each been reported at least once, in the form
 * "[HFP,A2DP]name". A message is passed on only when it differs from the last one sent. While the
 * adapter is reported disabled, a name-only message "[]name" is sent instead, whatever the profile
 * flags are.
 */
package com.bosch.myspin.serverimpl.service.bluetooth;

import android.bluetooth.BluetoothProfile;

import com.bosch.myspin.serverimpl.service.validation.Validator;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Handler for bluetooth queries for PCV.
 */
public final class BluetoothPcvQueryHandler extends BluetoothQueryHandler {
    /**
     * Logging TAG.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.Connection;

    /**
     * Instance a Listener informed when the result is ready.
     */
    public final ResultListener resultListener;

    /**
     * A-2-DP state.
     */
    public boolean a2dpConnected;

    /**
     * Has A-2-DP state been reported?
     */
    public boolean a2dpReported;

    /**
     * Has name state been reported?
     */
    public boolean nameReported;

    /**
     * Last reported bluetooth name.
     */
    public String btName = "";

    /**
     * Last message.
     */
    public String lastMessage = "";

    /**
     * H-F-P state.
     */
    public boolean hfpConnected;

    /**
     * Has H-F-P state been reported?
     */
    public boolean hfpReported;

    /**
     * Construct a new Instance of the handler for bluetooth queries.
     * @param deviceName bluetooth device name
     * @param connectionFilter a validator for bluetooth addresses
     * @param resultListener an interface for listener informed when the result is ready
     */
    public BluetoothPcvQueryHandler(final String deviceName,
                             final Validator connectionFilter,
                             final ResultListener resultListener) {
        // The superclass keeps "" as the device name when null is passed and stores the filter for
        // later address matching.
        super(deviceName, connectionFilter);
        this.resultListener = resultListener;
    }

    @Override
    public void onBtProfileConnected(int profile) {
        Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/onBtProfileConnected ( " + profile + " )");
        switch (profile) {
            case BluetoothProfile.A2DP:
                // Skips the event only when A2DP is already known to be connected. Otherwise both
                // flags are set before dispatching. Example: a first A2DP connect while the
                // headset profile is still unreported sets the flags, but dispatch sends nothing
                // yet.
                if (!(a2dpConnected && a2dpReported)) {
                    try {
                        a2dpReported = true;
                        a2dpConnected = true;
                        // MySpinException is thrown only when resultListener is null. It is logged
                        // here so the exception does not leave the Bluetooth callback.
                        dispatchResultOnCondition();
                    } catch (MySpinException e) {
                        Logger.logError(logComponent, "BluetoothPcvQueryHandler/", e);
                    }
                }
                break;
            case BluetoothProfile.HEADSET:
                if (!(hfpConnected && hfpReported)) {
                    hfpReported = true;
                    hfpConnected = true;
                    try {
                        dispatchResultOnCondition();
                    } catch (MySpinException e) {
                        Logger.logError(logComponent, "BluetoothPcvQueryHandler/", e);
                    }
                }
                break;
            // Other profiles leave every flag unchanged, so they can never complete the dispatch
            // condition.
            default:
                Logger.logWarning(logComponent, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
                break;
        }
    }

    @Override
    public void onBtProfileDisconnected(int profile) {
        Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/onBtProfileDisconnected ( " + profile + " )");
        switch (profile) {
            case BluetoothProfile.A2DP:
                // Proceeds unless A2DP is already known to be disconnected. A disconnect on a
                // profile that was never reported still counts as its first report, with connected
                // set to false.
                if (!(!a2dpConnected && a2dpReported)) {
                    a2dpReported = true;
                    a2dpConnected = false;
                    try {
                        dispatchResultOnCondition();
                    } catch (MySpinException e) {
                        Logger.logError(logComponent, "BluetoothPcvQueryHandler/", e);
                    }
                }
                break;
            case BluetoothProfile.HEADSET:
                // Same rule as for A2DP: a repeated headset disconnect is ignored, but the first
                // one marks the profile as reported.
                if (!(!hfpConnected && hfpReported)) {
                    hfpReported = true;
                    hfpConnected = false;
                    try {
                        dispatchResultOnCondition();
                    } catch (MySpinException e) {
                        Logger.logError(logComponent, "BluetoothPcvQueryHandler/", e);
                    }
                }
                break;
            default:
                Logger.logWarning(logComponent, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
                break;
        }
    }

    @Override
    public void onBtNameChanged(String newBtName, boolean isBtAdapterEnabled) {
        Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/onBtNameChanged ( " + newBtName + ", " + isBtAdapterEnabled + " )");
        // A null name keeps the previous name, which starts as "". The name still counts as
        // reported.
        if (newBtName != null) {
            btName = newBtName;
        }
        nameReported = true;
        try {
            // An enabled adapter waits for all three reports. A disabled adapter sends the
            // name-only message right away.
            if (isBtAdapterEnabled) {
                dispatchResultOnCondition();
            } else {
                dispatchBtFriendlyName();
            }
        } catch (MySpinException e) {
            Logger.logError(logComponent, "BluetoothPcvQueryHandler/", e);
        }
    }

    /**
     * The null-listener check runs before the readiness check, so it throws even when not
     * everything has been reported yet.
     */
    public void dispatchResultOnCondition() throws MySpinException {
        Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchResultOnCondition");
        if (resultListener == null) {
            throw new MySpinException("resultListener must not be null!!");
        }

        if (nameReported && a2dpReported && hfpReported) {
            Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchResultOnCondition => condition ok");
            // Example: with the headset connected and A2DP not, this gives "HFP" and "", no comma,
            // and the message "[HFP]Car" for name "Car". With neither connected the message is
            // "[]Car".
            String hfpStr = hfpConnected ? "HFP" : "";
            String a2dpStr = a2dpConnected ? "A2DP" : "";
            // The comma appears only when both profiles are connected, giving "[HFP,A2DP]Car".
            String hfpa2dpConnector = (!hfpConnected || !a2dpConnected) ? "" : ",";
            String msg = "[" + hfpStr + hfpa2dpConnector + a2dpStr + "]" + btName;
            // lastMessage starts as "", and every built message begins with "[", so the first
            // complete message is always sent.
            if (msg.compareTo(lastMessage) != 0) {
                Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchResultOnCondition, send msg: " + msg);
                lastMessage = msg;
                resultListener.onResultReady(msg);
            } else {
                Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchResultOnCondition, msg to send same as previous one, skip sending");
            }
        }
    }

    /**
     * Used only while the adapter is reported disabled. It needs just the name report.
     */
    private void dispatchBtFriendlyName() throws MySpinException {
        Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchBtFriendlyName");
        if (resultListener == null) {
            throw new MySpinException("resultListener must not be null!!");
        }

        if (nameReported) {
            // Uses the same format as the both-disconnected case. So if the adapter is disabled
            // with name "Car" and later enabled with both profiles disconnected, "[]Car" is
            // skipped as a repeat.
            String msg = "[" + "" + "]" + btName;
            if (msg.compareTo(lastMessage) != 0) {
                Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchBtFriendlyName, send msg: " + msg);
                lastMessage = msg;
                resultListener.onResultReady(msg);
            } else {
                Logger.logDebug(logComponent, "BluetoothPcvQueryHandler/dispatchBtFriendlyName, msg to send same as previous one, skip sending");
            }
        }
    }

    @Override
    public void onQueryError(final int errorType) {
        Logger.logWarning(logComponent, "BluetoothPcvQueryHandler/Error while querying bluetooth information. Error type ["
            + 1 + "]");
    }

    /**
     * Listener informed when the result is ready.
     */
    public interface ResultListener {
        /**
         * Receives each newly composed message, never the same text twice in a row.
         */
        void onResultReady(String message);
    }
}
