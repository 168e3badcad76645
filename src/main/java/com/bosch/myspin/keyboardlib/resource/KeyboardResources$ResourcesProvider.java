/*
 * Declares an empty interface with no methods, so any class can implement it.
 */
package com.bosch.myspin.keyboardlib.resource;

public interface KeyboardResources$ResourcesProvider {
}
