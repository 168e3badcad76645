/*
 * Dialog callback for a BluetoothFragment, selected by the constructor id: 0 runs the phone
 * action, 1 and 2 set isDialog to true and false, and any other id throws NullPointerException.
 * The dialog argument is ignored.
 */
package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment

class BluetoothFragmentDialogCallbackWithPhone(
    private val id: Int,
    private val capture: Any
) : Lambda<Unit>(1), Function1<MaterialDialog, Unit /* = kotlin.Unit */> {

    override fun invoke(dialog: MaterialDialog) {
        when(id) {
            0 -> {
                with(capture as BluetoothFragment) {
                    // If Bluetooth is off, the callback only requests enabling it and does not
                    // open the phone screen.
                    if (isBluetoothOn()) {
                        openPhoneScreen()
                    } else {
                        bluetooth.enableBluetooth()
                    }
                }
            }
            
            1 -> {
                with(capture as BluetoothFragment) {
                    this.isDialog = true
                }
            }
            
            2 -> {
                with(capture as BluetoothFragment) {
                    this.isDialog = false
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
