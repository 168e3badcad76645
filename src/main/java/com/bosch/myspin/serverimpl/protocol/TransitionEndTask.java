/*
 * Timer task that ends a delayed app transition: under the handler's lock it moves the state from
 * delayed to inactive and calls onDelayExpired, three seconds after TransitionStartTask reported
 * the delay.
 */
package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.TimerTask;

public final class TransitionEndTask extends TimerTask {

    public AppTransitionHandlerBase handler;

    public TransitionEndTask(AppTransitionHandlerBase handler2) {
        super();
        this.handler = handler2;
    }

    @Override
    public final void run() {
        try {
            synchronized (handler.lock){
                // A connect or setAppInactive in the meantime leaves another state, so the task
                // then changes nothing.
                if (handler.transitionState == AppTransitionHandlerBase.TransitionState.AppTransitionDelayed) {
                    handler.transitionState = AppTransitionHandlerBase.TransitionState.AppInactive;
                    handler.onDelayExpired();
                }
            }
            this.cancel();
        } catch (RuntimeException ex) {
            Logger.logError(AppTransitionHandlerBase.LOG, "AppTransitionHandlerBase/", ex);
        }
    }
}
