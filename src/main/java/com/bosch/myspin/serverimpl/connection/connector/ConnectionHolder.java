/*
 * Keeps process-wide connection data behind the single shared instance: the current connection
 * state in an atomic reference, plus the socket or file descriptor of the active link.
 * updateFromDetection turns the manufacturer property of a detection broadcast into a state.
 * setFileDescriptor and isNli lock on the instance, while getConnectionState reads the atomic
 * reference without locking. DeviceConnector clears the descriptor through this instance whenever
 * a connection closes.
 */
package com.bosch.myspin.serverimpl.connection.connector;

import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.BroadcastInfo;
import com.bosch.myspin.serversdk.utils.Logger;

import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConnectionHolder implements ConnectionHolderApi {

    /**
     * Shared instance, so every caller sees the same state, socket and descriptor.
     */
    public static final ConnectionHolder instance = new ConnectionHolder();

    public static final List<String> supportedMakes = Arrays
            .asList("Jaguar", "Land Rover");

    public static final List<String> knownMakes = Arrays
            .asList("Jaguar", "Land Rover");

    /**
     * Begins as UNKNOWN and is rewritten on each detection broadcast.
     */
    public final AtomicReference<ConnectionState> connectionState = new AtomicReference<>(
            ConnectionState.UNKNOWN);

    public Socket socket;
    public ParcelFileDescriptor fileDescriptor;

    /**
     * Holding a descriptor while a socket is set is only logged; the descriptor is stored anyway.
     */
    public final synchronized void setFileDescriptor(final ParcelFileDescriptor fd) {
        if (fd != null && socket != null) {
            Logger.logError(Logger.LogComponent.ConnectionDetector, "ConnectionHolder/setFileDescriptor: "
                    + "going to hold a fileDescriptor while a socked is hold ");
        }

        this.fileDescriptor = fd;
    }

    public final ConnectionState getConnectionState() {
        return connectionState.get();
    }

    public final synchronized boolean isNli() {
        return connectionState.get() == ConnectionState.NLI;
    }

    /**
     * Manufacturer values are checked in order and the first match wins; any other value or a
     * missing key resets the state, e.g. a broadcast without a manufacturer entry leaves UNKNOWN.
     */
    public final void updateFromDetection(final BroadcastInfo broadcastInfo) {
        final boolean isMba = true
                && broadcastInfo.identification.values.containsKey(AccessoryWhitelist.AccessoryProperty.MANUFACTURER)
                && "MBA".equals(broadcastInfo.identification.values.get(AccessoryWhitelist.AccessoryProperty.MANUFACTURER));

        if (isMba) {
            connectionState.set(ConnectionState.MLA);
            return;
        }

        final boolean isBsot = true
                && broadcastInfo.identification.values.containsKey(AccessoryWhitelist.AccessoryProperty.MANUFACTURER)
                && "BSOT".equals(broadcastInfo.identification.values.get(AccessoryWhitelist.AccessoryProperty.MANUFACTURER));

        if (isBsot) {
            connectionState.set(ConnectionState.BSOT);
            return;
        }

        connectionState.set(ConnectionState.UNKNOWN);
    }
}
