package com.bosch.myspin.launcherlib.exceptions;

/**
 * Indicates that there already is a registered launcher application.
 */
public class AlreadyRegisteredAsLauncherException extends RuntimeException {
    /**
     * Unchecked, so callers are not forced to catch it when a second launcher registration is
     * refused.
     */
    public AlreadyRegisteredAsLauncherException(String detailMessage) {
        super(detailMessage);
    }
}
