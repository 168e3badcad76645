package com.bosch.myspin.serverimpl.connection.detector;

import com.bosch.myspin.serversdk.utils.Logger;

import java.net.Socket;

/**
 * Controller to handle all {@link Detector} objects.
 * Notify on detection the given {@link NetworkDetectionListener}.
 */
public final class ConnectionDetectorController {
    /**
     * Log component for this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnectionDetector;

    /**
     * Listener which is notified when a network connection is detected.
     */
    public interface NetworkDetectionListener {
    }

    /**
     * Listener notified on network detection.
     */
    public final NetworkDetectionListener listener;
    /**
     * Broadcast detector object.
     */
    public Detector detector;
    /**
     * Flag whether the broadcast detector is enabled.
     */
    public boolean broadcastEnabled;
    /**
     * Flag set once a network connection has been detected.
     */
    public boolean detectorRunning;

    /**
     * Constructor.
     * @param pListener the listener notified on detection
     */
    public ConnectionDetectorController(final NetworkDetectionListener pListener) {
        listener = pListener;
    }

    /**
     * Start all detectors.
     * Check if a Head Unit was already detected. If one is / was detected / in process, don't start detection.
     * @param port the UDP port number
     * @param whitelist the whitelist for accessories to be reported
     */
    public final synchronized void start(final int port, final AccessoryWhitelist whitelist) {
        // Start is refused once a connection was detected, or while the existing detector thread
        // is running.
        if (!detectorRunning && !(detector != null && isRunning((BroadcastDetector) detector))) {
            Logger.logDebug(logComponent, "ConnectionDetectorController/start on broadcast port: " + port);
            // The detector is built only once; a later start reuses it with its first port and
            // whitelist.
            constructDetectors(port, whitelist);
            startDetectors();
        } else {
            Logger.logError(logComponent, "ConnectionDetectorController/start is ignored. Detectors are running,"
                    + " or a connection is already detected.");
        }
    }

    /**
     * Stop all detectors (if we have a connection or not, both cases).
     */
    public final synchronized void stop() {

        // A null detector is skipped, so stop is harmless before any start.
        stopDetector(detector);

        Logger.logDebug(logComponent, "ConnectionDetectorController/stop");
    }

    /**
     * Enable broadcast detector if {@code pIsDetectEnabled} is {@code true}.
     * @param pIsDetectEnabled - {@code true} to enable broadcast detector
     */
    void enableBroadcastDetector(final boolean pIsDetectEnabled) {
        Logger.logDebug(logComponent, "ConnectionDetectorController/enableBroadcastDetector " + pIsDetectEnabled);
        broadcastEnabled = pIsDetectEnabled;
    }

    /**
     * Construct all the instances of detectors.
     * @param port the port.
     * @param identificationWhitelist the whitelist of accessories to be reported.
     */
    private synchronized void constructDetectors(
            final Integer port,
            final AccessoryWhitelist identificationWhitelist) {
        Logger.logDebug(logComponent, "ConnectionDetectorController/constructsDetectors");

        if (detector == null) {
            // Later calls keep this instance even when port or whitelist differ.
            detector = new BroadcastDetector(this, port, identificationWhitelist);
        }

    }

    /**
     * Initialize to run all detectors.
     */
    public final synchronized void startDetectors() {
        Logger.logDebug(logComponent, "ConnectionDetectorController/startDetectors");
        // With broadcast disabled the detector may be constructed but its thread is never started.
        if (broadcastEnabled) {
            startDetector(detector);
        }
    }

    /**
     * Check whether a detector is running.
     * @param pDetector the detector object.
     * @return {@code true} if the detector is running
     */
    private static boolean isRunning(final BroadcastDetector pDetector) {
        // Reads the flag under the detector's own lock, the same lock start and stop use to change
        // it.
        synchronized (pDetector) {
            return pDetector.running;
        }
    }

    /**
     * Start a detector.
     * @param pDetector the detector object.
     */
    private static void startDetector(final Detector pDetector) {
        final BroadcastDetector myDetector = (BroadcastDetector) pDetector;
        // Checking and setting running under one lock keeps two callers from starting two threads.
        synchronized (myDetector) {
            if (!myDetector.running) {
                (myDetector.thread = myDetector.new DetectorThread()).start();
                myDetector.running = true;
            }
        }
    }

    /**
     * Stop any detector instance.
     * @param pDetector the detector object instance.
     */
    private static void stopDetector(final Detector pDetector) {
        if (pDetector != null) {
            final BroadcastDetector myDetector = (BroadcastDetector) pDetector;
            synchronized (myDetector) {
                if (myDetector.running) {
                    // The flag is cleared before shutdown so the thread sees it as stopped while
                    // it exits.
                    myDetector.running = false;
                    myDetector.thread.shutdown();
                }
            }
        }
    }

    /**
     * Callback method: called by the detector.
     * @param pSocket the socket.
     */
    public final synchronized void onNetworkDetected(final Socket pSocket) {
        Logger.logDebug(logComponent, "ConnectionDetectorController/onNetworkDetected");
        // Set before stopping, so a later start is refused even after the detector thread is
        // stopped.
        detectorRunning = true;
        // if we detected a device, first stop all detector threads, then hand over control
        stop();
        ((ConnectionDetectorService) listener).onNetworkConnectionDetected(pSocket);
    }
}
