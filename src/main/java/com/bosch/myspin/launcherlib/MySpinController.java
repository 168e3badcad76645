package com.bosch.myspin.launcherlib;

import android.content.Intent;

import com.bosch.myspin.launcherlib.internal.AutoStartSettings;

/**
 * Interface for communication between the mySPIN server and the launcher application.
 */
public interface MySpinController {

    /**
     * @return the state of the connection to the head unit.
     */
    MySpinConnectionState getMySpinConnectionState();

    /**
     * @return the settings of the launcher.
     */
    AutoStartSettings getSettings();

    /**
     * Launch app refused reasons.
     */
    enum MySpinLaunchAppRefusedReason {
        /**
         * device is not connected
         */
        NOT_CONNECTED,
        /**
         * launching the requested app is blocked to avoid malicious user operation
         */
        BLOCKED_TO_AVOID_MALOPERATION,
        /**
         * requested app is not installed
         */
        APP_NOT_INSTALLED,
        /**
         * launching the requested app was refused by the user
         */
        REJECTED_BY_USER,
    }

    /**
     * Callback for the mySpin Direct App Start setup.
     */
    interface MySpinDirectAppStartSetupCallback {
    }

    /**
     * Describes the way how app launch requests are handled.
     */
    interface MySpinLaunchAppCallback {

        /**
         * Called with the intent which shall be used to create the intent to launch the virtual app.
         *
         * @param intent             the intent of your launcher activity which shall be used to create the intent to launch the virtual app.
         * @return true to launch the app, false if your virtual app should not be launched.
         */
        boolean onLaunchApp(Intent intent);

        /**
         * Will be called when launching a virtual app was refused.
         *
         * @param reason provides more detailed information which is useful for debugging and/or feedback to the user
         */
        void onLaunchAppRefused(MySpinLaunchAppRefusedReason reason);
    }

    /**
     * WebApp service enabled status.
     */
    enum ServiceState {
        /**
         * indicates that the service is enabled for the given region
         */
        ENABLED,
        /**
         * indicates that the service was disabled by the user
         */
        USER_DISABLED,
        /**
         * indicates that service is not available for the given region
         */
        UNAVAILABLE_IN_CURRENT_REGION,
        /**
         * indicates the service is not available for a given reason (e.g. because of the usage period has expired)
         */
        UNAVAILABLE,
    }

    /**
     * Callback for information send from the MySpin server.
     */
    interface MySpinCallback {

        /**
         * Will be called when an error occurred during the connection to the dongle.
         *
         * @param t Throwable containing further information about the connection error.
         */
        void onConnectionError(Throwable t);

        /**
         * Will be called when the mySPIN library is simultaneously used from another application.
         *
         * @param terminatedByUser <code>true</code> if the connections was terminated due to the launching of another application.
         *                         <code>false</code> if the connection loss was unexpected, for example due to
         *                         Bluetooth connection problems or if other application crashed.
         */
        void onConnectionTerminated(boolean terminatedByUser);

        /**
         * Will be called when another mySPIN launcher was found.
         *
         * @param launcherName the launcher application name.
         */
        void onOtherLauncherFound(String launcherName);

        /**
         * Will be called when the launcher version is unsupported.
         *
         * @param reason Currently it can be Cloud Service compatibility or users current period of usage expired.
         */
        void onUnsupportedLauncherVersion(MySpinUnsupportedReason reason);

        /**
         * Illustrates the reasons of unsupported launcher version.
         */
        enum MySpinUnsupportedReason {
            /**
             * If there is an incompatibility between the cloud service and the responded launcher.
             */
            CLOUD_SERVICE_COMPATIBILITY,
            /**
             * If the users current period of usage expired.
             */
            USAGE_EXPIRED
        }
    }
}
