/*
 * Forwards a completed batch of aggregated head-unit touch points to the current foreground app
 * through its remote app service. Apps with sdkVersionCode 131 or higher get one scaled
 * MotionEvent per pointer, built by the service's TouchEventBuilder. Older apps get touch arrays
 * that the same builder aggregates. If injection throws RemoteException, the app's client is
 * removed from the service's client connections.
 */
package com.bosch.myspin.serverimpl.service;

import android.os.RemoteException;
import android.view.MotionEvent;

import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serverimpl.service.touch.TouchEventBuilder;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Called when a touch aggregation batch gets completed.
 */
public final class ForegroundAppTouchListener implements TouchEventBuilder.TouchListener {
    public MySpinService service;

    public ForegroundAppTouchListener(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void onTouchEvents(
        final long lastEventTime, final int[] actions, final int[] xPoses, final int[] yPoses,
        final int[] pointerIds, final int nrOfPointers) {
        // The foreground app is read once, so the whole batch goes to the same app.
        RegisteredApp foregroundApp = service.appManager.getForegroundApp();
        if (null != foregroundApp) {
            try {
                // Example: an app with code 130 takes the touch-array path and one with 131 takes
                // the MotionEvent path. The scale is set on the shared pointer state before any
                // event of the batch is created.
                if (foregroundApp.sdkVersionCode >= 131) {
                    // the app draws at its scale factor times the head unit's screen
                    service.touchEventBuilder.pointers.scale = foregroundApp.scaleFactor;
                    // The arrays are read by index up to nrOfPointers, so each must hold at least
                    // that many entries.
                    for (int index = 0; index < nrOfPointers; index++) {
                        MotionEvent motionEvent = service.touchEventBuilder.createMotionEvent(
                            lastEventTime, actions[index], xPoses[index],
                            yPoses[index], pointerIds[index]);
                        foregroundApp.appService.injectMotionEvent(motionEvent);
                    }
                } else {
                    for (int index = 0; index < nrOfPointers; index++) {
                        TouchEventBuilder.TouchArray touchArray = service.touchEventBuilder.aggregateToTouchArray(
                            actions[index], xPoses[index],
                            yPoses[index], pointerIds[index]);
                        // aggregateToTouchArray may return null for a point; only non-null arrays
                        // are injected, with the length of their id array as the pointer count.
                        if (null != touchArray) {
                            foregroundApp.appService.injectTouches(touchArray.types, touchArray.xs, touchArray.ys,
                                touchArray.ids, touchArray.ids.length);
                        }
                    }
                }
            } catch (RemoteException e) {
                Logger.logError(MySpinService.logComponent, "TouchHandler//onTouchEvent RemoteException: ", e);
                // The failing app's client is removed by its clientId, so it is no longer among
                // the tracked clients.
                service.clientConnections.removeClient(foregroundApp.clientId);
            }
        } else {
            Logger.logWarning(Logger.LogComponent.TouchInjection, "TouchHandler/handleTouches no "
                + "active foreground app");
        }
    }
}
