package com.bosch.myspin.launcherlib.exceptions;

/**
 * Indicates that the application is not registered as launcher.
 */
public class NotRegisteredAsLauncherException extends RuntimeException {
    /**
     * Unchecked, so calls made without launcher registration fail at runtime without forcing a
     * catch.
     */
    public NotRegisteredAsLauncherException(final String detailMessage) {
        super(detailMessage);
    }
}
