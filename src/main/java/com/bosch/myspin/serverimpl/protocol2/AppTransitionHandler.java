package com.bosch.myspin.serverimpl.protocol2;

import app.packet.PacketServerState;

import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class implements the app transition business logic for the mySPIN stack v1.2.x.
 */
public final class AppTransitionHandler extends AppTransitionHandlerBase {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.AppTransitions;
    /**
     * These four packets are shared static instances configured once below; listeners receive the
     * same objects each time, so mutating them affects every later send.
     */
    public static final PacketServerState transitionBegins = new PacketServerState();
    public static final PacketServerState transitionEnds = new PacketServerState();
    public static final PacketServerState inactiveBegins = new PacketServerState();
    public static final PacketServerState inactiveEnds = new PacketServerState();

    static {
        transitionBegins.state = 2; // App transition
        transitionBegins.stateData.value = 1; // Status "True"

        transitionEnds.state = 2; // App transition
        transitionEnds.stateData.value = 0; // Status "False"

        inactiveBegins.state = 3; // App inactive transition
        inactiveBegins.stateData.value = 1; // Status "True"

        inactiveEnds.state = 3; // App inactive transition
        inactiveEnds.stateData.value = 0; // Status "False"
    }

    public Callback2<PacketServerState> callback;

    public AppTransitionHandler(Callback2<PacketServerState> callback) {
        super();
        this.callback = callback;
    }

    /**
     * The packet sent and the code passed to onTransition differ from the callback name; keep each
     * callback, its packet and its code together when changing them.
     */
    @Override
    public final void onTransitionStarted() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV12x/TRANSITION_ENDS");
        // The callback is notified before the base class handles the transition code; a null
        // callback fails here before onTransition runs.
        callback.accept(transitionEnds);
        onTransition(TransitionIds.APP_ANIMATION_OUT);
    }

    @Override
    public final void onTransitionDelayed() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV12x/TRANSITION_BEGINS");
        callback.accept(transitionBegins);
        onTransition(TransitionIds.APP_ANIMATION_IN);
    }

    @Override
    public final void onTransitionEnded() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV12x/INACTIVE_ENDS");
        callback.accept(inactiveEnds);
        onTransition(TransitionIds.APP_TRANSITION_OUT);
    }

    @Override
    public final void onDelayExpired() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV12x/INACTIVE_BEGINS");
        callback.accept(inactiveBegins);
        onTransition(TransitionIds.APP_TRANSITION_IN);
    }
}
