/*
 * Dialog callback that sets the isDialog flag of a BluetoothFragment by the constructor id: 0 sets
 * it true, 1 sets it false, and any other id throws NullPointerException. The MaterialDialog
 * argument is not used, and the arity 1 passed to Lambda matches its single parameter.
 */
package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment

class BluetoothFragmentDialogCallback(
    private val id: Int,
    private val capture: Any
) : Lambda<Unit>(1), Function1<MaterialDialog, Unit /* = kotlin.Unit */> {

    override fun invoke(dialog: MaterialDialog) {
        when(id) {
            0 -> {
                with(capture as BluetoothFragment) {
                    isDialog = true
                }
            }
            
            1 -> {
                with(capture as BluetoothFragment) {
                    isDialog = false
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
