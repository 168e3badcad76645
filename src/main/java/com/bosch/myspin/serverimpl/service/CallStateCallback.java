package com.bosch.myspin.serverimpl.service;

/**
 * Callback for a call state.
 */
public interface CallStateCallback {
}
