package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.PacketServerState;

import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class handles packets according to app transitions and informs its {@link #callback}
 * accordingly.
 */
public final class AppTransitionHandlerV10x extends AppTransitionHandlerBase {
    /// the log component used for logging purposes
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AppTransitions;
    /**
     * Shared immutable-by-convention packets; changing their fields affects every sender.
     */
    public static final PacketServerState transitionBegins = new PacketServerState();
    public static final PacketServerState transitionEnds = new PacketServerState();
    public static final PacketServerState inactiveBegins = new PacketServerState();
    public static final PacketServerState inactiveEnds = new PacketServerState();

    static {
        // State 2 marks a transition and state 3 marks inactivity; flags 1 means begins and 0
        // means ends.
        transitionBegins.state = 2;
        transitionBegins.flags.value = (byte) 0x01;
        transitionEnds.state = 2;
        transitionEnds.flags.value = (byte) 0x00;
        inactiveBegins.state = 3;
        inactiveBegins.flags.value = transitionBegins.flags.value;
        inactiveEnds.state = 3;
        inactiveEnds.flags.value = transitionEnds.flags.value;
    }

    /// listener to call when  a transition packet has been issued
    public Callback2<PacketServerState> callback;

    /**
     * Public constructor.
     *
     * @param   callback    The callback to forward {@link PacketServerState}s issued by this class to
     */
    public AppTransitionHandlerV10x(Callback2<PacketServerState> callback) {
        this.callback = callback;
    }

    /**
     * Sends the TRANSITION_BEGINS state.
     */
    @Override
    public void onTransitionDelayed() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV10x/TRANSITION_BEGINS");
        // The packet is sent to the callback before the base class is told about the transition.
        callback.accept(transitionBegins);
        // The codes 1 to 4 passed to onTransition are fixed per event and must stay matched to the
        // packets sent.
        onTransition(TransitionIds.APP_ANIMATION_IN);
    }

    /**
     * Sends the TRANSITION_ENDS state.
     */
    @Override
    public void onTransitionStarted() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV10x/TRANSITION_ENDS");
        callback.accept(transitionEnds);
        onTransition(TransitionIds.APP_ANIMATION_OUT);
    }

    /**
     * Sends the INACTIVE_ENDS state.
     */
    @Override
    public void onTransitionEnded() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV10x/INACTIVE_ENDS");
        callback.accept(inactiveEnds);
        onTransition(TransitionIds.APP_TRANSITION_OUT);
    }

    /**
     * Sends the INACTIVE_BEGINS state.
     */
    @Override
    public void onDelayExpired() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV10x/INACTIVE_BEGINS");
        callback.accept(inactiveBegins);
        onTransition(TransitionIds.APP_TRANSITION_IN);
    }
}
