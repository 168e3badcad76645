package com.bosch.myspin.serversdk.service.client.keyboard;

/**
 * Holds the keyboard handler of the service client.
 */
public final class KeyboardManager {

    public final KeyboardHandler keyboardHandler = new KeyboardHandler();

    public KeyboardHandler getKeyboardHandler() {
        return keyboardHandler;
    }
}
