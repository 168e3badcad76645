/*
 * Routes clicks to a BluetoothFragment by the constructor id: 0 opens settings, 1 runs the phone
 * action and 2 goes back. Any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment

class BluetoothFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as BluetoothFragment) {
                    openSettingsScreen()
                }
            }
            
            1 -> {
                with(capture as BluetoothFragment) {
                    // With Bluetooth off, the click only asks to enable it and does not navigate,
                    // so reaching the phone screen takes another click once it is on.
                    if (isBluetoothOn()) {
                        openPhoneScreen()
                    } else {
                        bluetooth.enableBluetooth()
                    }
                }
            }
            
            2 -> {
                with(capture as BluetoothFragment) {
                    onBackPressed()
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
