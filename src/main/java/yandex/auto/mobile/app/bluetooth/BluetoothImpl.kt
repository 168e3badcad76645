/*
 * Wraps the default Bluetooth adapter. It checks whether the adapter is on, turns it on, and
 * reports on/off switches to a listener through a broadcast receiver registered on an activity.
 * The caller keeps the returned receiver and passes it back to unregisterBluetoothReceiver.
 */
package yandex.auto.mobile.app.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothImpl : Bluetooth {

    /**
     * A device with no adapter gives null, which is reported as off.
     */
    override fun isBluetoothOn(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    override fun enableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().enable()
    }

    override fun registerBluetoothReceiver(
        activity: Activity,
        listener: Bluetooth.OnSwitchListener
    ): BroadcastReceiver {

        val bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                // An intent without an action makes the receiver throw NullPointerException.
                val action = intent.getAction() ?: throw NullPointerException()
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {

                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // Intermediate states such as turning on or off, and a missing extra that
                    // falls back to ERROR, match no branch. Only the final off and on states reach
                    // the listener.
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> listener.onTurnOff()

                        BluetoothAdapter.STATE_ON -> listener.onTurnOn()
                    }
                }
            }
        }
        activity.registerReceiver(
            bluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        return bluetoothReceiver
    }

    /**
     * The receiver must be the one returned for this same activity. Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    override fun unregisterBluetoothReceiver(activity: Activity, receiver: BroadcastReceiver) {
        activity.unregisterReceiver(receiver)
    }
}
