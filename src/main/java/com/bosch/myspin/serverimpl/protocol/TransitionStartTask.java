/*
 * Timer task run 500 ms after an app left: if the transition is still started, it marks it
 * delayed, calls onTransitionDelayed and schedules a TransitionEndTask 3000 ms later on a new
 * timer.
 */
package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class TransitionStartTask extends TimerTask {

    public AppTransitionHandlerBase handler;

    public TransitionStartTask(AppTransitionHandlerBase handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            synchronized (handler.lock){
                if (handler.transitionState == AppTransitionHandlerBase.TransitionState.AppTransitionStarted) {
                    handler.transitionState = AppTransitionHandlerBase.TransitionState.AppTransitionDelayed;
                    handler.onTransitionDelayed();
                    handler.delayTask = new TransitionEndTask(handler);
                    // The old timer is cancelled and replaced, since a cancelled Timer accepts no
                    // new tasks; cancel does not stop this running task.
                    if (null != handler.timer) {
                        handler.timer.cancel();
                    }
                    handler.timer = new Timer("mySPIN:TransitionTimer");
                    handler.timer.schedule(handler.delayTask, 3000);
                }
            }
            this.cancel();
        } catch (RuntimeException ex) {
            Logger.logError(AppTransitionHandlerBase.LOG, "AppTransitionHandlerBase", ex);
        }
    }
}
