/*
 * Turns the four transition callbacks into server-state packets passed to the stored callback,
 * each followed by a transition id given to onTransition. The four packets are shared statics set
 * once in the static block, so every handler instance sends the same objects. Level 2 marks the
 * transition pair and level 3 the inactive pair, with state value 1 for begins and 0 for ends. For
 * example, onDelayExpired sends level 3, state 1, then APP_TRANSITION_IN.
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.PacketServerState;

import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serversdk.utils.Logger;

public final class AppTransitionHandler extends AppTransitionHandlerBase {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AppTransitions;
    public static final PacketServerState transitionBeginsState = new PacketServerState();
    public static final PacketServerState transitionEndsState = new PacketServerState();
    public static final PacketServerState inactiveBeginsState = new PacketServerState();
    public static final PacketServerState inactiveEndsState = new PacketServerState();
    /**
     * Receives each state packet before onTransition runs, so the packet always goes out ahead of
     * the transition id.
     */
    public AppTransitionHandlerBase.Callback2<app.net.packet.PacketServerState> callback;

    public AppTransitionHandler(AppTransitionHandlerBase.Callback2<app.net.packet.PacketServerState> callback2) {
        this.callback = callback2;
    }

    @Override
    public final void onDelayExpired() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV11x/INACTIVE_BEGINS");
        this.callback.accept(inactiveBeginsState);
        this.onTransition(TransitionIds.APP_TRANSITION_IN);
    }

    @Override
    public final void onTransitionDelayed() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV11x/TRANSITION_BEGINS");
        this.callback.accept(transitionBeginsState);
        this.onTransition(TransitionIds.APP_ANIMATION_IN);
    }

    @Override
    public final void onTransitionEnded() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV11x/INACTIVE_ENDS");
        this.callback.accept(inactiveEndsState);
        this.onTransition(TransitionIds.APP_TRANSITION_OUT);
    }

    /**
     * Sends the level 2, state 0 packet with APP_ANIMATION_OUT, while onTransitionDelayed sends
     * level 2, state 1 with APP_ANIMATION_IN.
     */
    @Override
    public final void onTransitionStarted() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV11x/TRANSITION_ENDS");
        this.callback.accept(transitionEndsState);
        this.onTransition(TransitionIds.APP_ANIMATION_OUT);
    }

    static {
        // These fields are set only here, once per class load; each callback method only reads
        // them.
        transitionBeginsState.level = 2;
        transitionBeginsState.state.value = 1;
        transitionEndsState.level = 2;
        transitionEndsState.state.value = 0;
        inactiveBeginsState.level = 3;
        inactiveBeginsState.state.value = 1;
        inactiveEndsState.level = 3;
        inactiveEndsState.state.value = 0;
    }
}
