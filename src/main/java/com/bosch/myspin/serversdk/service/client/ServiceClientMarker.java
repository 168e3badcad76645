package com.bosch.myspin.serversdk.service.client;

/**
 * Marker interface for service clients.
 */
public interface ServiceClientMarker {
}
