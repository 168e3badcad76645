package com.bosch.myspin.launcherlib.exceptions;

/**
 * The MySpinLauncherException is the general Exception used by the launcher library.
 *
 * This extension of {@link Exception} is thrown when a specific error situation occurs within the launcher environment.
 */
public class MySpinLauncherException extends Exception {
    /**
     * Create a new instance of {@link MySpinLauncherException} with given detail message.
     *
     * @param detailMessage
     *            Message describes what happened to the user in principle.
     */
    public MySpinLauncherException(final String detailMessage) {
        // The message may be null, as the no-argument subclass passes.
        super(detailMessage);
    }

    /**
     * Create a new instance of {@link MySpinLauncherException} with given cause and detail message.
     *
     * @param detailMessage
     *            Message describes what happened to the user in principle.
     * @param cause
     *            the cause of this exception
     */
    public MySpinLauncherException(final String detailMessage, final Throwable cause) {
        // Keeps the cause so the original failure stays in the stack trace.
        super(detailMessage, cause);
    }
}
