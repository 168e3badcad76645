package com.bosch.myspin.serversdk.utils;

/**
 * Exception signalling an error related to a message.
 */
public final class MessageException extends Exception {

    /**
     * Creates the MessageException and sets the error message.
     * 
     * @param message
     *            The message about the error, that happened.
     */
    public MessageException(final String message) {
        // The message is passed unchanged to Exception and is returned later by getMessage().
        super(message);
    }

}
