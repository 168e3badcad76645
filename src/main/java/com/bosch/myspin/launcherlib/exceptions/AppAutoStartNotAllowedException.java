package com.bosch.myspin.launcherlib.exceptions;

/**
 * A MySpinLauncherException indicating that starting of this application is not allowed in the current situation.
 */
public class AppAutoStartNotAllowedException extends MySpinLauncherException {

    /**
     * Protected and without message, so only subclasses or the same package can create it and
     * getMessage returns null.
     */
    protected AppAutoStartNotAllowedException() {
        super(null);
    }

}
