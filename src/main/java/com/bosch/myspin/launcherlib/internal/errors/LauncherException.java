package com.bosch.myspin.launcherlib.internal.errors;

/**
 * Thrown when a cloud service of the launcher can't be had.
 */
public class LauncherException extends Exception {
    public LauncherException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }
}
