package yandex.auto.mobile.app.bluetooth;

import android.app.Activity;
import android.content.BroadcastReceiver;

/**
 * Interface for Bluetooth implementation.
 */

public interface Bluetooth {

    /**
     * @return Returns {@code true} if the Bluetooth function is turned on, {@code false} otherwise.
     */
    boolean isBluetoothOn();

    /**
     * Requests to turn the Bluetooth function on.
     */
    void enableBluetooth();

    /**
     * Registers a receiver for Bluetooth Adapter's state change event.
     * 
     * @param activity current visible activity
     * @param listener which will be notified when the state of Bluetooth adapter was changed
     * @return an instance of registered receiver to give it back on unregistering
     */
    BroadcastReceiver registerBluetoothReceiver(Activity activity, OnSwitchListener listener);

    /**
     * Unregisters a previously registered receiver.
     * 
     * @param receiver which was returned on registering
     * @param activity current visible activity
     */
    void unregisterBluetoothReceiver(Activity activity, BroadcastReceiver receiver);

    /***
     * Interface for receiving Bluetooth Adapter's state changes
     */
    interface OnSwitchListener {

        /**
         * Tells that Bluetooth adapter has turned on
         */
        void onTurnOn();

        /**
         * Tells that Bluetooth adapter has turned off
         */
        void onTurnOff();
    }
}
