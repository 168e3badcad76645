/*
 * Checked exception carrying a message and cause; it adds nothing to its parent.
 */
package com.bosch.myspin.launcherlib.exceptions;

public class RegionNotSetException extends MySpinLauncherException {
    public RegionNotSetException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
