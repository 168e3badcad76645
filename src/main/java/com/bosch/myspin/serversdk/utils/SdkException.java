package com.bosch.myspin.serversdk.utils;

/**
 * A general SDK exception carrying an error message.
 */
public final class SdkException extends Exception {

    /**
     * Creates the SdkException and sets the given error message.
     * 
     * @param message
     *            containing the error message.
     */
    public SdkException(final String message) {
        // The message is passed unchanged to Exception and is returned later by getMessage().
        super(message);
    }

}
