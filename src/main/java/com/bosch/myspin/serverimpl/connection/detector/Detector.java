package com.bosch.myspin.serverimpl.connection.detector;

/**
 * Common type of the connection detectors handled by the {@link ConnectionDetectorController}.
 */
public interface Detector {
}
