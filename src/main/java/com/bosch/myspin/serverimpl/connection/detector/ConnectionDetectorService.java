/*
 * Starts network detection of a head unit when it receives a START_DETECTOR intent, and passes the
 * detected socket on to the rest of mySPIN. onCreate builds a ConnectionDetectorController with
 * this service as its listener. onStartCommand configures and starts that controller, and
 * onDestroy stops it. The controller stops its detectors before it calls
 * onNetworkConnectionDetected. That method then stores the socket in the shared ConnectionHolder
 * and broadcasts ON_DEVICE_DETECTED.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorController.NetworkDetectionListener;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.Serializable;
import java.net.Socket;

/**
 * Service to control the connection of headunit and phone.
 */
public class ConnectionDetectorService extends Service implements NetworkDetectionListener {
    /**
     * Log component for this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnectionDetector;
    /**
     * Controller to handle all {@link Detector} objects.
     */
    public ConnectionDetectorController detector;

    @Override
    public IBinder onBind(final Intent pIntent) {
        // Clients that bind get no binder, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.logDebug(logComponent, "ConnectionDetectorService/onCreate");
        super.onCreate();
        // onStartCommand and onDestroy both use this controller, and Android always calls onCreate
        // before either of them.
        detector = new ConnectionDetectorController(this);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(logComponent, "ConnectionDetectorService/onDestroy");
        super.onDestroy();
        // If no detector was ever constructed, the controller's stopDetector skips the null and
        // this call does nothing.
        detector.stop();
    }

    public void onNetworkConnectionDetected(final Socket pSocket) {
        Logger.logInfo(logComponent, "ConnectionDetectorService/onNetworkConnectionDetected");
        // ignore the network if the mySPIN service is not idle
        if (MySpinService.state != 0 /*IDLE*/) {
            // If the state is anything other than 0, the socket is never stored and the service
            // stops itself. The controller's detectors are already stopped at this point.
            Logger.logWarning(logComponent, "ConnectionDetectorService/onResume: mySPIN.Service is not idle, network is ignored");
            stopSelf();
            return;
        }
        // hold the new network connection
        final ConnectionHolder holder = ConnectionHolder.instance;
        // Locking on the holder keeps this write from interleaving with other code that
        // synchronizes on the same holder.
        synchronized (holder) {
            // This only logs a warning, so the socket is stored even when a file descriptor is
            // already held.
            if (pSocket != null && holder.fileDescriptor != null) {
                Logger.logWarning(Logger.LogComponent.ConnectionDetector,
                        "ConnectionHolder/setSocket: going to hold a socket while a fileDescriptor is hold");
            }
            holder.socket = pSocket;
        }
        // Receivers learn of the detection from this broadcast and can then read the socket from
        // ConnectionHolder.
        final Intent intent = new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED");
        intent.putExtra("com.bosch.myspin.extra.NETWORK_DETECTED", true);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(final Intent pIntent, final int pFlags, final int pStartId) {
        // The action must match and extras must be present, otherwise the intent is only logged as
        // invalid.
        if (pIntent != null && "com.bosch.myspin.action.START_DETECTOR".equals(pIntent.getAction()) && pIntent.getExtras() != null) {
            // get broadcast parameter from intent
            final int port = pIntent.getExtras().getInt("com.bosch.myspin.extra.UDP_BROADCAST_PORT");
            // A missing flag reads as false. The controller then constructs its detector but
            // startDetectors never starts its thread.
            final boolean isEnableBroadcastEnabled = pIntent.getExtras().getBoolean("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED");

            final Serializable serializable = pIntent.getExtras().getSerializable("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES");
            // A missing extra gives null, which is passed on unchanged. A value of another type
            // throws ClassCastException.
            final AccessoryWhitelist whitelist = (AccessoryWhitelist) serializable;

            // enable and disable detectors based on the settings
            detector.enableBroadcastDetector(isEnableBroadcastEnabled);
            Logger.logDebug(logComponent, "ConnectionDetectorService/started with valid intent");
            //start broadcast detector
            detector.start(port, whitelist);
        } else {
            Logger.logError(logComponent, "ConnectionDetectorService/ started with an invalid intent!");
        }

        // the delivered intent is not retained if the process is killed
        return Service.START_NOT_STICKY;
    }
}
