package com.bosch.myspin.serverimpl.service.phonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.apps.AppManager;
import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class is responsible for timing the two relevant events for handling
 * automatic end of the phone call, namely when the call state changes and when
 * the app disconnects. If these events occur close in time the app is brought
 * back to the foreground.
 */
public final class EndCallDetector {

    /**
     * The time interval in milliseconds within which both events have to occur.
     */
    private static final long END_CALL_REACTION_TIME = 5000;

    /**
     * The standard log component for logging.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.PhoneCall;

    /**
     * The callback to issue actions on the HU.
     */
    public PhoneCallListener callback;

    /**
     * The service to query from here for various information.
     */
    public EndCallHost service;

    /**
     * The point in time when a mySPIN lifecycle update was handled in
     * this class. The app disconnection in particular is recognised via
     * {@link #setAppConnected(boolean)}.
     */
    public long appDisconnectTime;

    /**
     * The point in time when the call state last changed as observed by this class
     * in {@link #phoneStateReceiver}.
     */
    public long phoneTime;

    /**
     * Whether mySPIN is connected.
     */
    public boolean mySpinConnected = true;

    /**
     * Whether the app is connected.
     */
    public boolean appConnected;
    public boolean receiverRegistered;

    /**
     * The call state observed the last time when
     * {@link #phoneStateReceiver} was checked.
     */
    public int     callState       = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Whether a call is active.
     */
    public boolean callActive;

    /**
     * Receives broadcasts about phone state changes.
     */
    public final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context unused, final Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                final int newCallState;
                final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    newCallState = TelephonyManager.CALL_STATE_RINGING;
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    newCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else {
                    newCallState = TelephonyManager.CALL_STATE_IDLE;
                }
                if (newCallState != callState) {
                    Logger.logDebug(logComponent, "EndCallDetector/onReceive, " + state);
                    Logger.logDebug(logComponent, "EndCallDetector/onCallStateChanged"
                            + " old state:" + callState
                            + ", new state: " + newCallState);
                    // Uptime is used instead of wall-clock time, so changing the clock cannot
                    // distort the 5000 ms window.
                    phoneTime = SystemClock.uptimeMillis();
                    // The check runs before the IDLE reset below. A disconnect that happened just
                    // before the call ended can therefore still trigger a resume.
                    considerResumingApp();
                    if (TelephonyManager.CALL_STATE_IDLE == newCallState) {
                        Logger.logDebug(logComponent,
                                "EndCallDetector/ clearing timestamps because call state is IDLE");
                        clearTimestamps();
                    }
                    // Updated last, so repeated broadcasts with the same state are ignored and do
                    // not refresh phoneTime.
                    callState = newCallState;
                }
            }
        }
    };

    /**
     * Create new instance of EndCallDetector.
     *
     * @param parent   The parent context in which the receiver will work. Typically
     *                 this is an instance of android service.
     * @param callback The callback to execute when a phone call is accepted.
     * @param service  To query the {@link EndCallHost} for various information.
     */
    public EndCallDetector(final Context parent, final PhoneCallListener callback,
            final EndCallHost service) {
        this.callback = callback;
        this.service = service;

        // If the manager is missing, callState keeps its IDLE default.
        TelephonyManager manager = (TelephonyManager) parent.
                getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            callState = manager.getCallState();
        } else {
            Logger.logError(logComponent, "EndCallDetector/TelephonyManager is null");
        }
    }

    /**
     * Set state of the mySPIN connection with the app {@code connected}.
     */
    public void setAppConnected(final boolean connected) {
        Logger.logDebug(logComponent, "EndCallDetector/AppConnected"
                + " new state: " + connected
                + ", old State: " + appConnected);
        appConnected = connected;

        // Only a disconnect is timed. A reconnect discards both stamps, so an app that is already
        // back never gets relaunched.
        if (!connected) {
            if (mySpinConnected) {
                // The stamp is only recorded while mySPIN itself is connected. Otherwise the
                // earlier value is left untouched.
                appDisconnectTime = SystemClock.uptimeMillis();
                considerResumingApp();
            } else {
                Logger.logWarning(logComponent, "EndCallDetector/setAppConnected,"
                        + " mySPIN is not Connected while the app shows connected!");
            }
        } else {
            Logger.logDebug(logComponent, "EndCallDetector/ clearing timestamps because an app connected");
            clearTimestamps();
        }
    }

    /**
     * Clear both remembered {@link #appDisconnectTime}
     * and {@link #phoneTime} time stamps.
     */
    public void clearTimestamps() {
        Logger.logDebug(logComponent, "EndCallDetector/clearTimestamps()");
        // Zero stands for "event not seen". considerResumingApp requires both values to be
        // non-zero.
        appDisconnectTime = 0L;
        phoneTime = 0L;
    }

    /**
     * If less than {@link #END_CALL_REACTION_TIME} lies between the call state change and the
     * app disconnection, relaunch the previously used app through the {@link #callback}'s service.
     */
    public void considerResumingApp() {
        // The absolute value makes the order of the two events irrelevant. For example, a
        // disconnect at 12000 and a call change at 9000 give 3000, which is below 5000 and so
        // triggers a resume.
        final long deltaTime = Math.abs(appDisconnectTime - phoneTime);

        Logger.logDebug(logComponent, "EndCallDetector/considerResumingApp"
                + " app: " + appDisconnectTime);
        Logger.logDebug(logComponent, "EndCallDetector/considerResumingApp"
                + " phone: " + phoneTime);
        Logger.logDebug(logComponent, "EndCallDetector/considerResumingApp"
                + " deltaTime: " + deltaTime);

        // Start the app only if it not yet running
        // and the disconnect on the app side took place close in time to the call state change
        if (0 != appDisconnectTime && 0 != phoneTime // only if both events did actually occur
                && mySpinConnected
                && !appConnected
                && END_CALL_REACTION_TIME > deltaTime) {

            Logger.logDebug(logComponent, "EndCallDetector/considerResumingApp"
                    + " bringing app back to foreground...");
            // The stamps are cleared before launching, so a second event cannot trigger another
            // relaunch for the same pair.
            clearTimestamps();
            if (null != callback) {
                Logger.logDebug(logComponent, "EndCallDetector/considerResumingApp"
                        + " invoke onPhoneCallAccepted()");
                // This cast assumes the callback is always the service's PhoneCallAcceptedListener.
                // Any other PhoneCallListener would throw ClassCastException here.
                final MySpinService.PhoneCallAcceptedListener listener = (MySpinService.PhoneCallAcceptedListener) callback;
                if (null != listener.service.connectionManager.pendingLaunch) {
                    Logger.logDebug(MySpinService.logComponent, "MySpinService/onPhoneCallAccepted()");
                    Intent launchIntent = listener.service.connectionManager.pendingLaunch.launchIntent;
                    // The launch happens from a non-Activity context, so Android requires
                    // NEW_TASK.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
                    final AppManager appManager = listener.service.appManager;
                    final AppPackage previousApp;
                    // Reads previousApp under the AppManager lock to get a consistent reference.
                    synchronized (appManager) {
                        previousApp = appManager.previousApp;
                    }
                    // The previous app is skipped if it is this service's own package. In that
                    // case the pending launch intent is kept.
                    if (null != previousApp && !previousApp.packageName.equals(listener.service.getPackageName())) {
                        final Intent packageIntent = listener.service.appLauncher.getMySpinLaunchIntent(previousApp.packageName);
                        if (null != packageIntent) {
                            Logger.logDebug(MySpinService.logComponent,
                                    "MySpinService/onPhoneCallAccepted Launch intent for previous package id found: "
                                    + packageIntent);
                            // Falls back to the pending launch intent when no launcher intent
                            // exists for the previous package.
                            launchIntent = packageIntent;
                        }
                    } else if (null != previousApp && null != previousApp.virtualAppClass) {
                        Logger.logDebug(MySpinService.logComponent,
                                "MySpinService/onPhoneCallAccepted previous app is a virtual app");
                        launchIntent = listener.service.appLauncher.createActivityIntent(previousApp.virtualAppClass);
                    } else if (null != previousApp && null != previousApp.htmlAppClass) {
                        Logger.logDebug(MySpinService.logComponent,
                                "MySpinService/onPhoneCallAccepted previous app is a html container app");
                        launchIntent = listener.service.appLauncher.createHtmlContainerIntent(previousApp.htmlAppClass,
                                previousApp.getLaunchArguments());
                    }
                    // The relaunch is delayed by one second on the service handler rather than
                    // happening immediately.
                    listener.service.handler.postDelayed(new MySpinService.RelaunchAppTask(listener, launchIntent), 1000L);
                }
            }
        }
    }

    /**
     * Interface to provide necessary functionality for the {@link EndCallDetector}.
     */
    public interface EndCallHost {
    }

    /*
     * This is the interface to be used to notify mySPIN service about user acceptance
     * of a phone call detected by this receiver.
     */
    public interface PhoneCallListener {
    }
}
