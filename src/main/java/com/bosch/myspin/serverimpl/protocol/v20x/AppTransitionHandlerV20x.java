/*
 * Turns the four transition callbacks of the base handler into server state packets. Each callback
 * logs, passes one of four shared prebuilt packets to the listener given at construction, and then
 * forwards a transition id to the inherited onTransition. The packets are built once in the static
 * initializer, so every instance sends the same objects. States 2 and 3 each come in a flags 0x01
 * and a flags 0x00 variant.
 */
package com.bosch.myspin.serverimpl.protocol.v20x;

import app.protocol.packet.ServerStatePacket;

import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serversdk.utils.Logger;

public final class AppTransitionHandlerV20x extends AppTransitionHandlerBase {
    public static final Logger.LogComponent
    logComponent =
    Logger.LogComponent.AppTransitions;
    /**
     * These packets are static and mutable, so changing a field on one of them changes what every
     * handler instance sends.
     */
    public static final ServerStatePacket transitionBegin = new ServerStatePacket();
    public static final ServerStatePacket transitionEnd = new ServerStatePacket();
    public static final ServerStatePacket inactiveBegin = new ServerStatePacket();
    public static final ServerStatePacket inactiveEnd = new ServerStatePacket();
    static {
        // The inactive packets copy the flags of the transition packets, so inactiveBegin carries
        // 0x01 and inactiveEnd carries 0x00; this only works while the transition assignments run
        // first.
        transitionBegin.state = 2;
        transitionBegin.flags.value = (byte)0x01;
        transitionEnd.state = 2;
        transitionEnd.flags.value = 0x00;
        inactiveBegin.state = 3;
        inactiveBegin.flags.value = transitionBegin.flags.value;
        inactiveEnd.state = 3;
        inactiveEnd.flags.value = transitionEnd.flags.value;
    }
    public Callback2<ServerStatePacket>
    stateListener;
    public AppTransitionHandlerV20x(Callback2<ServerStatePacket>
    stateListener) {this.stateListener = stateListener;}
    /**
     * Sends the state-2 packet with flags 0x00 before the base class sees APP_ANIMATION_OUT, so
     * the listener gets the packet before any work onTransition does.
     */
    @Override public final void onTransitionStarted() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV20x/TRANSITION_ENDS");
        stateListener.accept(transitionEnd);
        // transition ends
        onTransition(TransitionIds.APP_ANIMATION_OUT);
    }
    @Override public final void onTransitionDelayed() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV20x/TRANSITION_BEGINS");
        stateListener.accept(transitionBegin);
        // transition begins
        onTransition(TransitionIds.APP_ANIMATION_IN);
    }
    @Override public final void onTransitionEnded() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV20x/INACTIVE_ENDS");
        stateListener.accept(inactiveEnd);
        // inactive ends
        onTransition(TransitionIds.APP_TRANSITION_OUT);
    }
    @Override public final void onDelayExpired() {
        Logger.logDebug(logComponent, "AppTransitionHandlerV20x/INACTIVE_BEGINS");
        stateListener.accept(inactiveBegin);
        // inactive begins
        onTransition(TransitionIds.APP_TRANSITION_IN);
    }
}
