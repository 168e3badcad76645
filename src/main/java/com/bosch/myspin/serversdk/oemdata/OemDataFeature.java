/*
 * Holds the shared state of the OEM data exchange in atomic references, so threads can read and
 * swap the connection state, client callbacks, receiver, handler, sender listener and sender
 * without locks. Connection state starts as DISCONNECTED, the other references start null, and
 * closed starts false. The log helper tags messages with the OemData component.
 */
package com.bosch.myspin.serversdk.oemdata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.serversdk.OemDataReceiver;
import com.bosch.myspin.serversdk.OemDataSender;
import com.bosch.myspin.serversdk.OemDataSenderListener;
import com.bosch.myspin.serversdk.service.client.ServiceClientCallbacks;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class holds the state of the feature set to exchange OEM data.
 */
public final class OemDataFeature {
    public enum ConnectionState {
        DISCONNECTED,
        OEM_CAPABLE_IVI,
        NON_OEM_IVI;
    }
    public final AtomicReference<ConnectionState> connectionState;
    public final AtomicReference<ServiceClientCallbacks> client;
    public final AtomicReference<OemDataReceiver> oemDataReceiver;
    public final AtomicReference<Handler> handler;
    public final AtomicReference<OemDataSenderListener> senderListener;
    public final AtomicReference<OemDataSenderImpl> sender;
    /**
     * Starts false; as an AtomicBoolean it allows a single compareAndSet to decide which thread
     * handles closing.
     */
    public final AtomicBoolean closed = new AtomicBoolean();

    public OemDataFeature() {
        new Bundle();
        // Seeded with DISCONNECTED so readers never get null from this reference, unlike the other
        // references.
        connectionState  = new AtomicReference<ConnectionState>(ConnectionState.DISCONNECTED);
        client = new AtomicReference<ServiceClientCallbacks>();
        oemDataReceiver = new AtomicReference<OemDataReceiver>();
        handler = new AtomicReference<Handler>();
        senderListener = new AtomicReference<OemDataSenderListener>();
        sender = new AtomicReference<OemDataSenderImpl>();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Logs a message prefixed with the feature name.
     * @param msg The message to log.
     */
    public static void log(final String msg) {
        // Prefixes the message with "OemDataFeature/" and logs it at debug level under the OemData
        // component.
        GeneratedOutlineSupport.logDebug("OemDataFeature/", msg, Logger.LogComponent.OemData);
    }

    public final class OemDataSenderImpl implements OemDataSender {
        public OemDataSenderImpl(byte unused) {
        }
    }
}
