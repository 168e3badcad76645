package com.bosch.myspin.serversdk.utils;

/**
 * Exception signalling an error related to a detail.
 */
public final class DetailException extends Exception {

    /**
     * Creates the DetailException and sets the given error message.
     * 
     * @param message
     *            containing the error message.
     */
    public DetailException(final String message) {
        // The message is passed unchanged to Exception and is returned later by getMessage().
        super(message);
    }

}
