/*
 * Provides the base for protocol state machines: an int state taken from four constants and
 * starting at STATE_NONE, plus start, stop and handleHandshake, which StackBase calls on new,
 * closed and resumed connections. StateMachineListener is the callback set a machine uses to send
 * packets and to report init, runtime and error events, with P the packet type and C the client
 * data type.
 */
package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serversdk.utils.Logger;

public abstract class StateMachineBase {

    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;

    public static interface StateMachineListener<P, C> {
        public void sendPacket(P packet);
        public void onInitPhaseBegin();
        public void onInitPacketReceived(P packet);
        public void onRuntimeBegin(C clientData);
        public void onRuntimePacketReceived(P packet);
        public void onRuntimeEnd();
        public void onStateMachineError(int error);
    }

    public final void logWrongEventType() {
        // Names the state current at the moment of logging.
        Logger.logWarning(LOG_COMPONENT, "MySPinStateMachineBase/Packet has wrong event type in state [" + stateName(state) + "]");
    }

    /**
     * Any value other than the four constants maps to "!unknown state!" rather than throwing, so
     * logging cannot fail on a bad state.
     */
    public static String stateName(final int state) {
        String stateName;
        switch (state) {
            case STATE_NONE:
                stateName = "STATE_NONE";
                break;
            case STATE_HANDSHAKE:
                stateName = "STATE_HANDSHAKE";
                break;
            case STATE_INIT:
                stateName = "STATE_INIT";
                break;
            case STATE_RUNTIME:
                stateName = "STATE_RUNTIME";
                break;
            default:
                stateName = "!unknown state!";
                break;
        }
        return stateName;
    }

    public int state = STATE_NONE;

    public static final int STATE_NONE = 0;
    public static final int STATE_HANDSHAKE = 1;
    public static final int STATE_INIT = 2;
    public static final int STATE_RUNTIME = 3;

    public abstract void handleHandshake(ProtocolVersion version);
    public abstract void start();
    public abstract void stop();
}
