/*
 * Dialog callback for a BluetoothFragment, selected by the constructor id: 0 requests the
 * draw-over-other-apps permission, 1 closes the screen, 2 and 3 set isDialog to true and false,
 * and any other id throws NullPointerException. The dialog argument is ignored.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment

class BluetoothFragmentDialogCallbackWithActivity(
    private val id: Int,
    private val capture: Any
) : Lambda<Unit>(1), Function1<MaterialDialog, Unit /* = kotlin.Unit */> {

    override fun invoke(dialog: MaterialDialog) {
        when(id) {
            0 -> {
                with(capture as BluetoothFragment) {
                    val activity = requireActivity()
                    // Settings.canDrawOverlays exists only from API 23, and earlier versions grant
                    // this permission at install time, so the short-circuit skips both the call
                    // and the request there. If the permission is already granted, nothing
                    // happens.
                    if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                        val activityPackageName = activity.packageName
                        // Opens the system overlay settings for this app's package. The outcome
                        // comes back to the activity's onActivityResult under request code 655.
                        activity.startActivityForResult(Intent(
                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:$activityPackageName"))
                            , 655
                        )
                    }
                }
            }
            
            1 -> {
                with(capture as BluetoothFragment) {
                    closeScreen()
                }
            }
            
            2 -> {
                with(capture as BluetoothFragment) {
                    this.isDialog = true
                }
            }
            
            3 -> {
                with(capture as BluetoothFragment) {
                    this.isDialog = false
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
