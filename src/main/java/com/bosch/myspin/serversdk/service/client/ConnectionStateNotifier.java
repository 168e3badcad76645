package com.bosch.myspin.serversdk.service.client;

import com.bosch.myspin.serversdk.MySpinServerSDK;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class keeps the connection state and the listeners for connection
 * changes.
 */
public final class ConnectionStateNotifier {

    /**
     * Plain connection state, used as current connection state.
     */
    public static final int DISCONNECTED = 3;

    /**
     * Plain connection state, used as current connection state.
     */
    public static final int CONNECTED = 2;

    /**
     * Plain connection state, used as current connection state.
     * <p>
     * Should never be returned in a callback!
     */
    public static final int UNDEFINED = 1;

    /**
     * Current connection state.
     */
    public volatile int state = UNDEFINED;

    /**
     * Set with all registered {@link com.bosch.myspin.serversdk.MySpinServerSDK.ConnectionStateListener}.
     */
    public final Set<MySpinServerSDK.ConnectionStateListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Sets the current connection state.
     * If the state has been changed, already registered {@link com.bosch.myspin.serversdk.MySpinServerSDK.ConnectionStateListener}
     * are notified about the new state.
     *
     * @param newState The current connection state (a valid Constant from {@link ConnectionStateNotifier}).
     */
    public synchronized void setState(final int newState) {
        // UNDEFINED is only an initial value; ignoring it means listeners never receive it and
        // toBoolean never throws for it.
        if (newState == UNDEFINED) {
            return;
        }

        // Repeating the current state notifies nobody; only real transitions reach the listeners.
        if (state != newState) {
            state = newState;
            // The copy-on-write set lets listeners register or unregister during this loop without
            // a ConcurrentModificationException, and they are called while this object's lock is
            // held.
            for (MySpinServerSDK.ConnectionStateListener listener : listeners) {
                listener.onConnectionStateChanged(toBoolean(newState));
            }
        }
    }

    /**
     * Converts the connection state to a boolean.
     * <p>
     * <b>Note:</b> Only CONNECTED and DISCONNECTED are supported!
     * </p>
     *
     * @param state The state to be converted.
     * @return The converted state.
     * @throws IllegalArgumentException If the given state is neither CONNECTED nor DISCONNECTED.
     */
    private boolean toBoolean(final int state) {
        // Any value other than CONNECTED or DISCONNECTED throws, even though the message only
        // names UNDEFINED.
        switch (state) {
            case CONNECTED:
                return true;
            case DISCONNECTED:
                return false;
            default:
                throw new IllegalArgumentException("toBoolean(UNDEFINED) is not supported!");
        }
    }
}
