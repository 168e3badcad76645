/*
 * Keeps one process-wide handler that owns the shared receiver and the current stack, which starts
 * out as a handshake stack. When the handshake reports a protocol version,
 * handleNewProtocolVersion replaces stateMachine with a stack for that version family, built on
 * the same receiver, and hands it to the listener.
 */
package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack;
import com.bosch.myspin.serverimpl.protocol.v10x.MySpinStackV10x;
import com.bosch.myspin.serverimpl.protocol.v11x.MySpinStackV11x;
import com.bosch.myspin.serverimpl.protocol.v20x.MySpinStackV20x;
import com.bosch.myspin.serverimpl.protocol2.MySpinStackV12x;
import com.bosch.myspin.serversdk.utils.Logger;

public final class ProtocolHandler implements MySpinHandshakeStack.ParentStack {
    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;

    public static ProtocolHandler instance;

    public interface Listener {
        void handleNewProtocolStack(ServiceHost serviceHost);
    }

    /**
     * The one receiver passed to the handshake stack and to every versioned stack built here.
     */
    public final BufferedReceiver stateHandler = new BufferedReceiver();

    /**
     * Replaced by handleNewProtocolVersion, and by a fresh handshake stack when StackBase's
     * connection listener sees a close.
     */
    public ServiceHost stateMachine = new MySpinHandshakeStack(this, stateHandler);

    /**
     * Must be set before a supported version arrives, because it is called without a null check;
     * StackBase casts it to MySpinConnectionManager.
     */
    public Listener listener;

    public static synchronized ProtocolHandler getInstance() {
        if (instance == null) {
            instance = new ProtocolHandler();
        }
        return instance;
    }

    /**
     * Builds the stack for the protocol version that the head unit sent and hands it to the
     * listener; an unsupported version is only logged and leaves the handshake stack in place.
     */
    public final void handleNewProtocolVersion(final ProtocolVersion version) {
        // Example: version 1.2.3 gives code 123, which is in 120..129 and selects MySpinStackV12x;
        // 2.0.5 gives 205 and selects MySpinStackV20x; a two-digit minor such as 1.10.0 gives 1100
        // and reaches the error branch.
        final int code = version.toCode();
        final StackBase stack;
        if (code >= 100 && code < 110) {
            stack = new MySpinStackV10x(this, version, stateHandler);
        } else if (code >= 110 && code < 120) {
            stack = new MySpinStackV11x(this, version, stateHandler);
        } else if (code >= 120 && code < 130) {
            stack = new MySpinStackV12x(this, version, stateHandler);
        } else if (code >= 200 && code < 210) {
            stack = new MySpinStackV20x(this, version, stateHandler);
        } else {
            Logger.logError(LOG_COMPONENT, "ProtocolHandler/unsupported protocol version " + version);
            return;
        }
        // The current stack is replaced before the listener is called, so the listener already
        // sees it as current.
        stateMachine = stack;
        listener.handleNewProtocolStack(stack);
    }

    public final class ProtocolException extends RuntimeException {
        public ProtocolException(String msg) {
            super(msg);
        }
    }
}
