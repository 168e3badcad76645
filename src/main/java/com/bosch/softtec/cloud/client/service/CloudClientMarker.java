package com.bosch.softtec.cloud.client.service;

/**
 * Marker interface for listeners of a connection service.
 *
 */
public interface CloudClientMarker {
}
