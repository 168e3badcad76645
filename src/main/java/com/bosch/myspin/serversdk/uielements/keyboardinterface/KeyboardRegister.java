package com.bosch.myspin.serversdk.uielements.keyboardinterface;

/**
 * Registry of the shown projection keyboards, which are asked to hide. No keyboard of this project registers.
 */
public final class KeyboardRegister {

    private static final KeyboardRegister INSTANCE = new KeyboardRegister();

    public static KeyboardRegister getInstance() {
        return INSTANCE;
    }

    public void onHideRequest() {
    }
}
