package com.bosch.myspin.serverimpl.protocol;

/**
 * Marker interface for messages passed to {@link ServiceHost#dispatchMessage(TransitionObserver)}.
 */
public interface TransitionObserver {
}
