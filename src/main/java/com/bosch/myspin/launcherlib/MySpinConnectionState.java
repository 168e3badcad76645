package com.bosch.myspin.launcherlib;

/**
 * States of the connection between your {@link android.app.Activity} and the MySpin infrastructure.
 */
public enum MySpinConnectionState {
    /**
     * Device is connected and user successfully logged in.
     */
    CONNECTED,

    /**
     * Device is connected and user is logged out.
     */
    CONNECTING,

    /**
     * MySpin dongle is disconnected.
     */
    DISCONNECTED
}
