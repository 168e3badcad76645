package com.bosch.myspin.accessory;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.service.client.MySpinStateQuery;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class is responsible for starting the mySPIN Service and acting as interface to that service.
 * It binds to the service via its initial service interface and hands the bound
 * interface to the registered {@link ServiceStateListener}.
 */
public final class MySpinServiceController {

    /**
     * The controller instance
     */
    public static final class InstanceHolder {
        /**
         * The JVM initializes the holder class at most once, so this creates a single instance on
         * first access.
         */
        public static final MySpinServiceController instance = new MySpinServiceController();
    }

    /**
     * @return the single instance of the MySpinServiceController.
     */
    public static MySpinServiceController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The log component for this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnLifecycle;

    /**
     * A network detection passes this to startMySpinService, which throws when it is null. init
     * must therefore run first.
     */
    public Notification notification;

    /**
     * The interface to the mySPIN service used to communicate with the mySPIN service
     */
    public ServiceInit mySpinService;

    /**
     * Set only in onServiceConnected with a non-null interface. Cleared by onServiceDisconnected
     * or by the unbind in disconnectReceiver.
     */
    public boolean serviceBound = false;

    /** Whether the Activity currently is in resumed state */
    public boolean resumed;

    /** True after the receivers were registered */
    public boolean receiversRegistered;

    /** An intent which is used instead of the intent given on the next resume */
    public Intent pendingLaunchIntent;
    
    /** An UDP port on which the WLAN accessories are broadcasting */
    public int udpBroadcastPort = 8158;
    
    /** A white list of accessories that can be detected on WLAN*/
    public AccessoryWhitelist whitelistedAccessories;

    /** An {@link ServiceStateListener} which receives the bound mySPIN service. */
    public ServiceStateListener listener;

    /**
     * Flag which indicates whether the mySPIN service should be started also
     * for detecting and connecting to WLAN accessories.
     */
    public boolean wlanDetectionEnabled;
    
    /**
     * Flag which indicates whether the Bluetooth HFP connection detection
     * is enabled or not.
     */
    public static boolean hfpDetectionEnabled;

    /**
     * Sent to the detector service by startDetectors.
     */
    public boolean broadcastListenerEnabled;
    
    private MySpinServiceController() {
        // private constructor
    }

    /**
     * @param listener receives the bound projection service
     * @param notification shown while the projection service runs
     */
    public void init(final ServiceStateListener listener, final Notification notification) {
        // Both values are replaced on every call.
        this.listener = listener;
        this.notification = notification;
    }

    /**
     * The intent is used instead of the activity's intent on the next resume.
     */
    public void onNewIntent(final Application application, final Intent intent) {
        // Overwrites any earlier pending intent, so only the latest one reaches the next onResume.
        pendingLaunchIntent = intent;
    }

    /**
     * Lets the next resume start the WLAN detection.
     */
    public void enableDetection(final Application application) {
        // Stays true until the disconnect broadcast clears it.
        wlanDetectionEnabled = true;
    }

    /**
     * Call onResume of the MySpinServiceController
     * @param application application instance to retrieve the {@link Context} for the service
     * @param intent current {@link Intent}
     */
    public void onResume(final Application application, final Intent intent) {
        final Context context = application.getApplicationContext();
        resumed = true;
        // A pending intent wins over the passed one and is cleared here, so it affects a single
        // resume. The chosen intent is dereferenced below, so it must not be null.
        final Intent launchIntent = this.pendingLaunchIntent != null
              ? this.pendingLaunchIntent : intent;
        this.pendingLaunchIntent = null;

        final int currentState = MySpinStateQuery.getMySpinState(context, context.getPackageName());
        Logger.logDebug(logComponent, "MySpinServiceController/onResume(state: "
              + CoordinateUtils.stateToString(currentState) + ", intent: " + launchIntent.getAction()
              + " " + launchIntent.getDataString() + ", "
              + "WLAN Detection Enabled: " + wlanDetectionEnabled + ")");

        // Registered before the state checks, so both broadcasts still arrive when an in-progress
        // connection makes this method return early.
        registerAppReceiver(context, deviceDetectorReceiver, new IntentFilter("com.bosch.myspin.action.ON_DEVICE_DETECTED"));
        registerAppReceiver(context, disconnectReceiver, new IntentFilter("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED"));
        receiversRegistered = true;

        // An accessory intent takes priority over WLAN detection. The detectors are stopped and
        // the service is bound instead.
        if (AccessoryValidator.isAccessoryAttachedIntent(launchIntent)) {

            // States 3 and 5 mean that a mySPIN connection is in progress
            if (currentState == 3 || currentState == 5) {
                Logger.logError(logComponent, "MySpinServiceController/onResume, there is a mySPIN connection is on progress.");
                return;
            }

            Logger.logInfo(logComponent, "MySpinServiceController/onAccessoryDetected()");
            stopDetectors(context);
            doBindService(context);
        } else if (wlanDetectionEnabled) {
            // With WLAN detection on, state 0 starts the detectors, and states 3 and 5 change
            // nothing. Any other state stops the detectors and binds to the service.
            if (currentState == 0) {
                startDetectors(context);
            } else if (currentState == 3 || currentState == 5) {
                Logger.logDebug(logComponent, "MySpinServiceController/onResume, there is a mySPIN connection is on progress.");
                return;
            } else {
                stopDetectors(context);
                doBindService(context);
            }
        }
    }

    private static void registerAppReceiver(final Context context, final BroadcastReceiver receiver,
          final IntentFilter filter) {
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Call onPause of the MySpinServiceController
     * @param application application instance to retrieve the {@link Context}
     */
    public void onPause(final Application application) {
        Logger.logDebug(logComponent, "MySpinServiceController/onPause()");
        resumed = false;

        final Context context = application.getApplicationContext();
        // Detectors stop on every pause. onResume starts them again only when the state is 0.
        stopDetectors(context);

        if (receiversRegistered) {
            final int currentState = MySpinStateQuery.getMySpinState(context, context.getPackageName());
            // Outside state 0 the receivers stay registered, so a disconnect or detection
            // broadcast still arrives while paused.
            if (currentState == 0) {
                context.unregisterReceiver(deviceDetectorReceiver);
                context.unregisterReceiver(disconnectReceiver);
                receiversRegistered = false;
            }
        }
    }

    /**
     * Triggered when a service connection state has been changed.
     * If the initial service interface was bound successfully, it is handed to the listener.
     *
     * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder binder) {
            // A null interface leaves serviceBound false and the listener untouched.
            mySpinService = ServiceInit.ServiceInitStub.asInterface(binder);
            if (mySpinService != null) {
                Logger.logDebug(logComponent, "onServiceConnected/mySPIN Service Connection Established");
                serviceBound = true;
                if (listener != null) {
                    // The listener must be a MySpinControllerImpl, or this cast throws
                    // ClassCastException.
                    final MySpinControllerImpl controller = (MySpinControllerImpl) listener;
                    controller.serverConnection = mySpinService;
                    controller.configureMySpinService();
                    controller.notifyConnectionStateListeners();
                }
            } else {
                Logger.logError(logComponent, "onServiceConnected/binder is null");
            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            Logger.logDebug(logComponent, "onServiceDisconnected/mySPIN Service is unbound!");
            // The platform calls this when the connection is lost, not on unbindService. The
            // listener is told the disconnect was not user requested.
            serviceBound = false;
            mySpinService = null;
            if (listener != null) {
                ((MySpinControllerImpl) listener).handleDisconnect(false);
            }
        }
    };

    /**
     * Listener that monitors mySPIN disconnections
     * @see android.content.BroadcastReceiver
     */
    public final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override public void onReceive(final Context context, final Intent intent) {
            if ("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED".equals(intent.getAction())) {
                final boolean userRequestedDisconnect = intent.getBooleanExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", false);
                final Context applicationContext = context.getApplicationContext();
                Logger.logDebug(logComponent, "MySpinServiceController/onDisconnect, "
                      + "The mySPIN Connection will be stopped and the detection will not restarted "
                      + "until a new connection request is triggered");
                // Cleared even when not bound, so later resumes neither start detectors nor bind
                // until enableDetection runs again.
                wlanDetectionEnabled = false;

                // Disconnect from the mySPIN interface and clean up after the disconnection
                Logger.logDebug(logComponent, "MySpinServiceController/doUnbindService(), currently bound: " + serviceBound);
                // Unbinding, the field reset and the listener call happen only while bound.
                if (serviceBound) {
                    if (mySpinService != null) {
                        try {
                            // The remote stop has to come before unbindService, while the
                            // interface is still connected. A RemoteException is logged and the
                            // unbind still happens.
                            mySpinService.stopMySpinService();
                            Logger.logDebug(logComponent, "doUnbindService/call Remote Stop mySPIN Service");
                        } catch (RemoteException e) {
                            Logger.logError(logComponent, "doUnbindService/can't invoke stopMySpinService()", e);
                        }
                    }
                    Logger.logDebug(logComponent, "doUnbindService/ try to unbind");
                    // Detach our existing connection.
                    applicationContext.unbindService(serviceConnection);
                    // Reset here because unbindService does not trigger onServiceDisconnected.
                    serviceBound = false;
                    mySpinService = null;
                    if (listener != null) {
                        ((MySpinControllerImpl) listener).handleDisconnect(userRequestedDisconnect);
                    }
                }
            }
        }
    };
    public final BroadcastReceiver deviceDetectorReceiver = new BroadcastReceiver() {
        /**
         * Starts the mySPIN Service and binds to it when a WLAN network was detected.
         * @see BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }

            final String intentAction = intent.getAction();
            if (!"com.bosch.myspin.action.ON_DEVICE_DETECTED".equals(intentAction)) {
                // Something other than we expected was broadcasted..
                return;
            }

            // Only the network extra is handled, and its value must be true. False is logged as an
            // invalid state.
            if (intent.hasExtra("com.bosch.myspin.extra.NETWORK_DETECTED")) {
                // A WLAN Device was detected..
                Logger.logDebug(logComponent, "DeviceDetectorReceiver/Network Detected");
                final boolean isNetworkDetected = intent.getBooleanExtra("com.bosch.myspin.extra.NETWORK_DETECTED", false);
                if (isNetworkDetected) {
                    final Context applicationContext = context.getApplicationContext();
                    Logger.logInfo(logComponent, "MySpinServiceController/onNetworkDetected()");
                    stopDetectors(applicationContext);
                    // This uses the notification from init and throws IllegalArgumentException if
                    // init never set one. The detectors are already stopped before the service
                    // starts.
                    startMySpinService(
                          applicationContext,
                          "com.bosch.myspin.EXTRA_DETECTED_NETWORK", null, notification);
                    doBindService(applicationContext);
                } else {
                    Logger.logError(logComponent, "DeviceDetectorReceiver/Received invalid state!");
                }
            } else {
                Logger.logWarning(logComponent, "DeviceDetectorReceiver/Unknown connection type");
            }
        }
    };

    /**
     * Stopping a service that is not running has no effect, so callers stop without checking
     * first.
     */
    public static void stopDetectors(final Context context) {
        Logger.logDebug(logComponent, "MySpinServiceController/stopDetectors()");
        Intent intent = new Intent(context, ConnectionDetectorService.class);
        context.stopService(intent);
    }

    /**
     * Each call sends the current port, whitelist and listener flag. An already running detector
     * service receives them as a new start command.
     */
    public void startDetectors(final Context context) {
        Logger.logDebug(logComponent, "MySpinServiceController/startDetectors()");
        Intent intent = new Intent(context, ConnectionDetectorService.class);
        intent.setAction("com.bosch.myspin.action.START_DETECTOR");
        intent.putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", udpBroadcastPort);
        intent.putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelistedAccessories);
        intent.putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", broadcastListenerEnabled);
        context.startService(intent);
    }

    public void doBindService(final Context context) {
        // When already bound, the existing interface is handed to the listener again instead of
        // binding a second time.
        if (serviceBound && mySpinService != null) {
            if (listener != null) {
                final MySpinControllerImpl controller = (MySpinControllerImpl) listener;
                controller.serverConnection = mySpinService;
                controller.configureMySpinService();
                controller.notifyConnectionStateListeners();
                Logger.logDebug(logComponent, "MySpinServiceController/doBindService, already bound!");
            }
            return;
        }
        Logger.logDebug(logComponent, "MySpinServiceController/doBindService()");

        final Intent intent = new Intent(context, MySpinService.class);
        intent.setAction("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE");
        // the package name is where the action of the intent is accessed, this is the current app.
        intent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE creates the service if needed, so binding does not depend on an earlier
        // start.
        context.bindService(intent, serviceConnection, android.content.Context.BIND_AUTO_CREATE);
    }

    /**
     * @param context context used to create the pending intent
     * @return a pending intent which stops the mySPIN Service
     */
    public static PendingIntent getStopServicePendingIntent(final Context context) {
        final Intent intent = new Intent("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE");
        intent.setClass(context, MySpinService.class);
        // From API 26 the pending intent starts a foreground service, the same way
        // startMySpinService starts it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              ? PendingIntent.getForegroundService(context, 0, intent, 0)
              : PendingIntent.getService(context, 0, intent, 0);
    }

    /**
     * Starts the mySPIN Service.
     * @param context context used to start the service
     * @param extra name of a boolean extra which tells the service how the connection was detected
     * @param launcherIntent Intent which launches the app. If null, there is no calling application to start
     * @param notification notification which will be shown for the mySPIN connection, must not be null
     */
    public static void startMySpinService(final Context context, final String extra,
        final Intent launcherIntent, final Notification notification) {
        Logger.logDebug(logComponent, "MySpinServiceController/startService request");
        // Checked before any intent is built, so nothing is started without a notification.
        if (notification == null) {
            throw new IllegalArgumentException("The mySPIN Service notification is mandatory and can't be null");
        }
        final Intent serviceIntent = new Intent(context, MySpinService.class);
        serviceIntent.setAction("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE");
        serviceIntent.setPackage(context.getPackageName());
        // Add hfp detection state to the intent
        serviceIntent.putExtra("com.bosch.myspin.EXTRA_HFP_DETECTION_ENABLED", hfpDetectionEnabled);
        // Add the detected connection type to the Intent
        serviceIntent.putExtra(extra, true);
        // Add the launcher intent to the Intent
        if (launcherIntent != null) {
            serviceIntent.putExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT", launcherIntent);
        }
        serviceIntent.putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", notification);
        // From API 26 the start goes through startForegroundService. The service then has to enter
        // the foreground promptly, and the notification extra travels with the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        
    }
}
