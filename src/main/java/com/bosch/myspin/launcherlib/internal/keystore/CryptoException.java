package com.bosch.myspin.launcherlib.internal.keystore;

/**
 * A general Exception which can be thrown if a cryptographic operation failed
 */
public final class CryptoException extends Exception {
    /**
     * Create a CryptoException containing a meaningful message and the underlying cause
     *
     * @param detailMessage The detail message for this exception
     * @param cause         The cause of this exception
     */
    public CryptoException(final String detailMessage, final Throwable cause) {
        // Keeps the underlying cause so the original crypto failure stays in the stack trace.
        super(detailMessage, cause);
    }
}
