/*
 * Keeps one static, replaceable KeyboardLogger, which starts as a logger whose every method does
 * nothing, so all messages are dropped until another logger is assigned.
 */
package com.bosch.myspin.keyboardlib.utils;

/**
 * Logging for the KeyboardLib
 */
public final class KbLogger {
    /**
     * Public and not final, so other code may replace it.
     */
    public static KeyboardLogger logger = new NoOpKeyboardLogger((byte) 0);

    public static final class NoOpKeyboardLogger implements KeyboardLogger {
        /**
         * The byte argument is never read.
         */
        public NoOpKeyboardLogger(byte ignored) {
        }

        @Override
        public final void logDebug(final String message) {
        }

        @Override
        public final void logError(final String message) {
        }

        @Override
        public final void logError(final String message, final Throwable throwable) {
        }

        @Override
        public final void logWarning(final String message) {
        }

        @Override
        public final void logWarning(final String message, final Throwable throwable) {
        }
    }
}
