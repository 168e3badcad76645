package com.bosch.myspin.launcherlib.exceptions;

/**
 * A MySpinLauncherException indicating that an operation is not available during an active connection with mySPIN.
 */
public class NotAvailableDuringMySpinConnectionException extends MySpinLauncherException {
    /**
     * Checked, so callers must handle operations refused during an active mySPIN connection.
     */
    public NotAvailableDuringMySpinConnectionException(final String detailMessage) {
        super(detailMessage);
    }
}
