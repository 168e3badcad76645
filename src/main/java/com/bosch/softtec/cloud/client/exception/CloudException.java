package com.bosch.softtec.cloud.client.exception;

/**
 * Base class for other exceptions that can be thrown by the client.
 */
public class CloudException extends ClientException {
    /**
     * Leaves both message and cause null.
     */
    public CloudException() {
        super();
    }

    /**
     * Create a new instance.
     *
     * @param message The detail message.
     */
    public CloudException(final String message) {
        super(message);
    }

    /**
     * Create a new instance.
     *
     * @param message The detail message.
     * @param cause   The cause.
     */
    public CloudException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Create a new instance.
     *
     * @param cause The cause.
     */
    public CloudException(final Throwable cause) {
        // With only a cause, Exception takes the cause's toString as the detail message.
        super(cause);
    }
}
