package com.bosch.myspin.serversdk.service.client;

/**
 * Marker interface for client callbacks.
 */
public interface ClientCallbackMarker {
}
