package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Process-wide singleton that holds the current handshake stack and its shared receiver.
 */
public final class ProtocolHandler implements MySpinHandshakeStack.ParentStack {
    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;

    public static ProtocolHandler instance;

    public interface Listener {

    }

    public final BufferedReceiver stateHandler = new BufferedReceiver();

    /**
     * Replaced with a fresh handshake stack when a connection closes; the stateHandler receiver
     * stays the same.
     */
    public ServiceHost stateMachine = new MySpinHandshakeStack(this, stateHandler);

    public Listener listener;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ProtocolHandler getInstance() {
        if (instance == null) {
            instance = new ProtocolHandler();
        }
        return instance;
    }

    public final class ProtocolException extends RuntimeException {
        public ProtocolException(String msg) {
            super(msg);
        }
    }
}
