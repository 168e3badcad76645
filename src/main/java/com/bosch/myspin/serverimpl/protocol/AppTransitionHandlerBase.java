package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class for handling the app start/stop transitions.
 */
public abstract class AppTransitionHandlerBase {
    /**
     * Transition IDs.
     */
    public static final class TransitionIds {
        /** Animation in */
        public static final int APP_ANIMATION_IN   = 0x01;
        /** Animation out */
        public static final int APP_ANIMATION_OUT  = 0x02;
        /** Transition start */
        public static final int APP_TRANSITION_IN  = 0x03;
        /** Transition end */
        public static final int APP_TRANSITION_OUT = 0x04;
        /** All transition IDs */
        public static final int[] ids = {APP_ANIMATION_IN,
                                         APP_ANIMATION_OUT,
                                         APP_TRANSITION_IN,
                                         APP_TRANSITION_OUT};

        /** Utility class never to be instantiated */
        protected TransitionIds() {};
    }
    /** Logger */
    public static final Logger.LogComponent LOG = Logger.LogComponent.AppTransitions;
    /** Possible transition states */
    public static enum TransitionState {
        /** No active transition */
        AppConnected,
        /** Transition started */
        AppTransitionStarted,
        /** Transition delayed */
        AppTransitionDelayed,
        /** Transition inactive */
        AppInactive
    };
    public TransitionListener listener;
    /** Current active transition state */
    public TransitionState transitionState = TransitionState.AppInactive;
    /** State whose transitions are replayed on connect */
    public TransitionState lastState = TransitionState.AppInactive;
    /**
     * True by default, so the first connect replays the last state. Once reset it stays false
     * here.
     */
    public boolean pendingReset = true;
    /**
     * The timer tasks synchronize on this lock while they change transitionState.
     */
    public final Object lock = new Object();
    public TimerTask delayTask;
    public Timer timer;
    public static interface Callback2<T> {
        void accept(T result);
    }

    public interface TransitionListener {};

    /**
     * Resets the state machine on connect unless an NLI connection is detected.
     * The state machine is reseted by replaying the transitions of the last state.
     */
    public final void resetStateMachineOnConnect(){
        Logger.logDebug(LOG,"AppTransitionHandlerBase/resetStateMachineOnConnect");
        // After the replay, or after a connect that is not NLI, the reset no longer runs. An NLI
        // connect leaves it pending for a later connect.
        if(pendingReset){
            if(!ConnectionHolder.instance.isNli()){
                Logger.logDebug(LOG,"AppTransitionHandlerBase/resetStateMachineOnConnect, Not an NLI, reseting the statemachine by sending transitions");
                switch (this.lastState){
                    // Fall-through is intended: a started transition replays both start and end, a
                    // delayed one replays only the end, and other states replay nothing.
                    case AppTransitionStarted:
                        onTransitionStarted();
                    case AppTransitionDelayed:
                        onTransitionEnded();
                    default:
                }
                pendingReset = false;
                return;
            }
            Logger.logDebug(LOG,"AppTransitionHandlerBase/resetStateMachineOnConnect, NLI detected, not reseting the state machine");
        }
    }

    /**
     * An app left (false): the transition starts and, unless the app connects first, is reported
     * as delayed and then as inactive by the timer tasks. An app connected (true): the pending
     * transition or the inactive state is ended.
     */
    public final void setAppConnected(final boolean connected) {
        Logger.logDebug(LOG, "AppTransitionHandlerBase/setAppConnected " + connected);
        synchronized (lock) {
            cancelTimer();
            if (connected) {
                if (transitionState == TransitionState.AppTransitionDelayed) {
                    onTransitionStarted();
                } else if (transitionState == TransitionState.AppInactive) {
                    onTransitionEnded();
                }
                transitionState = TransitionState.AppConnected;
            } else if (transitionState == TransitionState.AppConnected) {
                transitionState = TransitionState.AppTransitionStarted;
                delayTask = new TransitionStartTask(this);
                timer = new Timer("mySPIN:TransitionTimer");
                timer.schedule(delayTask, 500);
            }
        }
    }

    /**
     * No app is shown any more: the inactive state begins at once.
     */
    public final void setAppInactive() {
        Logger.logDebug(LOG, "AppTransitionHandlerBase/setAppInactive");
        synchronized (lock) {
            cancelTimer();
            if (transitionState != TransitionState.AppInactive) {
                transitionState = TransitionState.AppInactive;
                onDelayExpired();
            }
        }
    }

    /**
     * On a connect the transitions of the state at the last disconnect are replayed; a disconnect
     * records that state.
     */
    public final void setMySpinConnected(final boolean connected) {
        if (connected) {
            resetStateMachineOnConnect();
        } else {
            synchronized (lock) {
                lastState = transitionState;
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handle the transition start event, called when an app transition is started.
     */
    public abstract void onTransitionStarted();

    /**
     * Callback called when the transition got delayed.
     */
    public abstract void onTransitionDelayed();

    /**
     * Handle the transition end event, called when an app transition has ended.
     */
    public abstract void onTransitionEnded();

    /**
     * Handle the delay expired event.
     */
    public abstract void onDelayExpired();

    /**
     * Marks a transition on the listener for the transitions it has to react on.
     */
    public final void onTransition(int transition) {
        if (this.listener != null) {
            // The listener must be a StackBase, otherwise this throws a ClassCastException.
            StackBase stack = (StackBase) listener;
            switch (transition) {
                // Only the transition-in and animation-out IDs mark the stack. The other IDs are
                // ignored.
                case TransitionIds.APP_TRANSITION_IN:
                case TransitionIds.APP_ANIMATION_OUT:
                    stack.connected = true;
                    break;
                default:
                    break;
            }
        }
    }

}
