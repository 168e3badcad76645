package com.bosch.myspin.keyboardlib.utils;

/**
 * Logging for the KeyboardLib
 */
public interface KeyboardLogger {
    /**
     * Log a debug message
     * @param message message
     */
    void logDebug(String message);

    /**
     * Log an error message
     * @param message message
     */
    void logError(String message);

    /**
     * Log an error message together with an exception
     * @param message message
     * @param throwable throwable
     */
    void logError(String message, Throwable throwable);

    /**
     * Log a warning message
     * @param message message
     */
    void logWarning(String message);

    /**
     * Log a warning message together with an exception
     * @param message message
     * @param throwable throwable
     */
    void logWarning(String message, Throwable throwable);
}
