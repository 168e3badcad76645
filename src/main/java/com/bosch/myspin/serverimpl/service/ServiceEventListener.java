package com.bosch.myspin.serverimpl.service;

/**
 * Listener for various event sources like calls.
 */
public interface ServiceEventListener {
}
