/*
 * Runs the Bluetooth setup step, choosing between a blocking dialog and navigation to the phone
 * screen. Each resume follows exactly one path: overlay-permission dialog, else no-internet
 * dialog, else the Bluetooth-off alert. Between onStart and onStop a registered receiver reacts to
 * Bluetooth switches, re-raising the alert when it goes off and moving to the phone screen when it
 * comes on. The isDialog flag gates every dialog so none is stacked over another, and the view
 * header shows the stored car model.
 */
package yandex.auto.mobile.app.presentation.bluetooth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bluetooth.*
import unnamed.BluetoothFragmentClickListener
import unnamed.BluetoothFragmentDialogCallback
import unnamed.BluetoothFragmentDialogCallbackWithActivity
import unnamed.BluetoothFragmentDialogCallbackWithPhone
import yandex.auto.mobile.R
import yandex.auto.mobile.app.bluetooth.Bluetooth
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.app.presentation.base.visibleOrGone
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class BluetoothFragment : BaseFragment() {

    @Inject
    lateinit var preference: Preferences

    @Inject
    lateinit var bluetooth: Bluetooth

    @Inject
    lateinit var auto: Auto

    @Inject
    lateinit var resourcesProvider: ResourcesProvider


    /**
     * Checked before each dialog is built; while true no new dialog is shown, and it starts false
     * for every new fragment instance.
     */
    internal var isDialog = false

    /**
     * Assigned in onStart and passed back in onStop, so onStop must follow an onStart or the
     * lateinit read throws.
     */
    private lateinit var bluetoothReceiver: BroadcastReceiver

    override fun getLayoutId() = R.layout.fragment_bluetooth

    internal fun openSettingsScreen() {
        openScreen(R.id.bluetoothSettingsFragment, null)
    }

    internal fun openPhoneScreen() {
        // Recording this flag lets a later onCreate skip straight to the phone screen once
        // Bluetooth is on and the overlay permission is held.
        preference.setNotFirstStartBluetoothScreen(true)
        openScreen(R.id.action_bluetoothFragment_to_phoneFragment, R.id.bluetoothFragment)
    }

    fun isBluetoothOn() = bluetooth.isBluetoothOn()

    override fun onBackPressed() {
        // Only on first start is the default back handling used; afterwards the screen is closed
        // instead.
        if (!preference.getNotFirstStart()) {
            super.onBackPressed()
        } else {
            closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Before Android M the overlay permission is granted implicitly
        if (isBluetoothOn() && preference.getNotFirstStartBluetoothScreen()
            && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(requireActivity()))
        ) {
            // Navigation is posted rather than run inside onCreate, so it happens after this
            // creation pass returns.
            ui().post { openPhoneScreen() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The overlay check comes first, so the internet and Bluetooth checks are skipped on any
        // resume where the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(requireActivity())) {
            if (!isDialog) {
                // With no attached context the method returns silently and no dialog appears on
                // this resume.
                val context = this.context ?: return
                MaterialDialog(context).show {
                    cancelable(false)
                    title(R.string.draw_overlay_permission_dialog_title)
                    message(R.string.draw_overlay_permission_dialog_message)
                    negativeButton(R.string.allow, click = BluetoothFragmentDialogCallbackWithActivity(0, this@BluetoothFragment))
                    positiveButton(R.string.exit, click = BluetoothFragmentDialogCallbackWithActivity(1, this@BluetoothFragment))
                    onShow(BluetoothFragmentDialogCallbackWithActivity(2, this@BluetoothFragment))
                    onDismiss(BluetoothFragmentDialogCallbackWithActivity(3, this@BluetoothFragment))
                }
            }
        } else {
            val connMgr =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means no active network and takes the same dialog branch as
            // a network that is not connecting.
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                ui().post {
                    if (!isDialog) {
                        // Context is read again inside the posted block because the fragment may
                        // have detached before the block runs.
                        val context = this.context ?: return@post
                        MaterialDialog(context).show {
                            cancelable(false)
                            title(R.string.internet_alert_dialog_title)
                            message(R.string.internet_alert_dialog_message)
                            negativeButton(R.string.internet_good)
                            onShow(BluetoothFragmentDialogCallback(0, this@BluetoothFragment))
                            onDismiss(BluetoothFragmentDialogCallback(1, this@BluetoothFragment))
                        }
                    }
                }
            } else {
                // Reached only with the overlay permission held and a network connected or
                // connecting.
                ui().post { showBluetoothAlert() }
            }
        }
    }

    private fun showBluetoothAlert() {
        // Both conditions are needed: with Bluetooth already on or a dialog already open, nothing
        // is shown.
        if (!isBluetoothOn() && !isDialog) {
            val context = this.context ?: return
            MaterialDialog(context).show {
                cancelable(false)
                title(R.string.bluetooth_alert_dialog_title)
                message(R.string.bluetooth_alert_dialog_message)
                positiveButton(R.string.turn_on, click = BluetoothFragmentDialogCallbackWithPhone(0, this@BluetoothFragment))
                // The turn_off button has no click handler here, so it only closes the dialog.
                negativeButton(R.string.turn_off)
                onShow(BluetoothFragmentDialogCallbackWithPhone(1, this@BluetoothFragment))
                onDismiss(BluetoothFragmentDialogCallbackWithPhone(2, this@BluetoothFragment))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        bluetoothReceiver =
            bluetooth.registerBluetoothReceiver(requireActivity(),
                object : Bluetooth.OnSwitchListener {
                    override fun onTurnOff() {
                        // The receiver calls back into the same alert path as onResume, so the
                        // isDialog and context checks apply here too.
                        showBluetoothAlert()
                    }

                    override fun onTurnOn() {
                        // Turning Bluetooth on moves straight to the phone screen with no overlay
                        // or network check.
                        openPhoneScreen()
                    }
                })
    }

    override fun onStop() {
        super.onStop()

        bluetooth.unregisterBluetoothReceiver(requireActivity(), bluetoothReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstStart = !preference.getNotFirstStart()

        // The back button is shown only on first start, matching onBackPressed, which uses default
        // back handling only in that case.
        back.visibleOrGone(firstStart)

        // Without the back button the header needs its own left inset
        if (!firstStart) {
            val scale = requireContext().resources.displayMetrics.density
            // Converts 20 dp to pixels and truncates, e.g. density 2.75 gives 55 px and density
            // 1.5 gives 30 px.
            val dpAsPixelsLeft = (20 * scale).toInt()

            header.setPadding(dpAsPixelsLeft, 0, 0, 0)
        }

        // The when is used as an expression, so it must cover every Auto.Model value; NONE still
        // maps to a shown string.
        header.text =
            resourcesProvider.getString(
                when (auto.load()) {
                    Auto.Model.NONE -> R.string.none
                    Auto.Model.RENAULT -> R.string.auto_renault
                    Auto.Model.NISSAN -> R.string.auto_nissan
                }
            )

        // Each view gets the same listener type, told apart only by the index passed with the
        // fragment.
        settings.setOnClickListener(BluetoothFragmentClickListener(0, this))
        bluetooth_turn_on.setOnClickListener(BluetoothFragmentClickListener(1, this))
        back.setOnClickListener(BluetoothFragmentClickListener(2, this))
    }
}
