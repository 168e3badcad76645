package com.bosch.myspin.serverimpl.service.frame;

import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * The {@link FrameProvider} requests frames from the current client at the configured frame rate
 * and sends the received frames over the protocol handler.
 */
public final class FrameProvider {
    /**
     * Logging component identifier.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * The handler to schedule frames on.
     */
    public final Handler handler;

    public FrameListener listener;
    public int frameRate;
    public FrameTransport transport;
    public byte[] frameBuffer = new byte[0];
    public int screenWidth;
    public int screenHeight;
    public int frameCompression;

    /**
     * Flag indicating if the frame generation is active.
     */
    public boolean active;

    /**
     * The point in time (uptime in ms) we requested the last frame.
     */
    public long lastFrameTime;

    /**
     * The frames counted in the current second.
     */
    public int frameCount;

    /**
     * The point in time we started counting frames for the current second.
     */
    public long fpsWindowStart;

    public boolean frameReady;

    public long requestTime;
    public long frameTimestamp;
    /**
     * Set while the head unit waits for a frame; only then is a frame of the app sent.
     */
    public boolean frameRequested;

    public FrameProvider(final FrameListener listener, final Handler handler, final FrameTransport transport) {
        if (handler == null) {
            throw new IllegalArgumentException("Handler must not be null.");
        }
        this.listener = listener;
        this.handler = handler;
        this.transport = transport;
    }

    /**
     * Schedules the next frame request by posting a delayed runnable, keeping the interval given by the frame rate.
     */
    public final void scheduleFrame() {
        // Milliseconds since the last frame request; lastFrameTime is set only after a request has
        // run, so the first call measures from uptime zero.
        long delay = SystemClock.uptimeMillis() - lastFrameTime;

        // The interval is 1000 / frameRate in integer ms, e.g. 30 fps gives 33 ms.
        if (delay > (1000 / frameRate)) {
            delay = 0;
        } else {
            // Waits only the rest of the interval, e.g. 33 ms interval and 20 ms elapsed gives a
            // 13 ms delay.
            delay = (1000 / frameRate) - delay;
        }
        final FrameProvider provider = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is cast to the service's listener type, so any other FrameListener
                // fails here with ClassCastException.
                MySpinService.ServiceFrameListener serviceListener = (MySpinService.ServiceFrameListener) provider.listener;
                RegisteredApp currentClient = serviceListener.service.appManager.getForegroundApp();
                // No request is sent when there is no current client or frame requests are
                // switched off, but the timestamp still advances.
                if (currentClient != null && serviceListener.service.frameRequestsEnabled) {
                    try {
                        currentClient.appService.onFrameRequest();
                    } catch (RemoteException e) {
                        Logger.logError(MySpinService.logComponent, "MySpinService/currentClient.onFrameRequest()", e);
                        // A failed binder call is reported against the client so the service can
                        // react to it.
                        serviceListener.service.remoteExceptionManager.notifyRemoteException(currentClient.clientId);
                    }
                }
                // Set after the request so the next scheduleFrame measures its interval from this
                // point.
                provider.lastFrameTime = SystemClock.uptimeMillis();
            }
        }, delay);
    }

    /**
     * Sends the buffered frame and keeps a per-second frame count for debug logging.
     */
    public final void sendFrame(boolean force) {
        if (!frameReady && !force) {
            return;
        }
        ProtocolHandler.getInstance().stateMachine.sendFrame(frameBuffer, frameCompression);
        frameReady = false;
        frameRequested = false;
        frameCount++;
        long now = SystemClock.uptimeMillis();
        // Once a second has passed since the window start, the count is logged and a new window
        // begins at now.
        if ( now >= fpsWindowStart + 1000) {
            Logger.logDebug(logComponent,"FrameProvider/FPS-IVI: " + frameCount);
            frameCount = 0;
            fpsWindowStart = now;
        }
    }

    /**
     * Drops the current frame, so the next one is sent whole.
     */
    public final void clear() {
        frameReady = false;
        frameBuffer = new byte[0];
        frameCompression = 0;
        frameTimestamp = 0L;
    }
}
