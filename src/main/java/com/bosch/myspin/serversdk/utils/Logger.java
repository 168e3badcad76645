package com.bosch.myspin.serversdk.utils;

import android.util.Log;

/**
 * Logging of the projection server and SDK over {@link android.util.Log}; the tag names the component.
 */
public final class Logger {

    private static final String TAG_PREFIX = "mySPIN:";

    /**
     * The parts of the server and the SDK that log. The name of a value is also used as a tag, for
     * example of a wake lock.
     */
    public enum LogComponent {
        MySpinProtocol, ConnLifecycle, UI, AudioManagement, ScreenCapturing, Connection, AppTransitions,
        AnalyticsData, PushToTalk, OemData, ConnectionDetector, VoiceControl, TouchInjection, PhoneCall,
        VirtualDisplay, SDKMain, NavigateTo, AppOverLockScreen, VehicleData, MySpinProxy, MySpinClientState,
        Keyboard, FocusControl, DeepHMIIntegration
    }

    private Logger() {
    }

    private static String tag(LogComponent component) {
        return TAG_PREFIX + component.name();
    }

    public static void logDebug(LogComponent component, String message) {
        Log.d(tag(component), message);
    }

    public static void logDebug(LogComponent component, String message, Throwable throwable) {
        Log.d(tag(component), message, throwable);
    }

    public static void logInfo(LogComponent component, String message) {
        Log.i(tag(component), message);
    }

    public static void logInfo(LogComponent component, String message, Throwable throwable) {
        Log.i(tag(component), message, throwable);
    }

    public static void logWarning(LogComponent component, String message) {
        Log.w(tag(component), message);
    }

    public static void logWarning(LogComponent component, String message, Throwable throwable) {
        Log.w(tag(component), message, throwable);
    }

    public static void logError(LogComponent component, String message) {
        Log.e(tag(component), message);
    }

    public static void logError(LogComponent component, String message, Throwable throwable) {
        Log.e(tag(component), message, throwable);
    }
}
