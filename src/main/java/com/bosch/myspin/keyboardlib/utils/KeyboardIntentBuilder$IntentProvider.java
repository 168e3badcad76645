/*
 * Declares an empty interface with no methods for implementers to fulfil.
 */
package com.bosch.myspin.keyboardlib.utils;

public interface KeyboardIntentBuilder$IntentProvider {}
