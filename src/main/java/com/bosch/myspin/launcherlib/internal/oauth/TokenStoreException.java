package com.bosch.myspin.launcherlib.internal.oauth;

/**
 * An error occurred while interacting with the token store.
 */
public final class TokenStoreException extends Exception {

    /**
     * Wraps the underlying crypto or JSON error as its cause.
     */
    public TokenStoreException(Exception exception) {
        super(exception);
    }
}
