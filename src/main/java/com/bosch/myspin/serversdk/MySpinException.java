package com.bosch.myspin.serversdk;

/**
 * Checked exception of the projection server and SDK.
 */
public class MySpinException extends Exception {

    public MySpinException(final String message) {
        super(message);
    }
}
