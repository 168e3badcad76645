package com.bosch.myspin.launcherlib;

/**
 * Callback for the connection between your {@link android.app.Activity} and the MySpin infrastructure.
 */
public interface MySpinConnectionStateListener {

    /**
     * Will be called when the connection state changes.
     *
     * @param state The new connection state. See {@link MySpinConnectionState} for details.
     * @see MySpinConnectionState#DISCONNECTED
     * @see MySpinConnectionState#CONNECTING
     * @see MySpinConnectionState#CONNECTED
     */
    void onMySpinConnectionStateChange(MySpinConnectionState state);
}
