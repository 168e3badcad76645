/*
 * Hosts the launch screen and passes lifecycle events to LaunchPresenter and, through it, to
 * SpinController. After onCreate, each callback reaches spinController only while
 * presenter.isBluetoothOn() is true. That check is made again on every call. A receiver is
 * registered in onStart and unregistered in onStop. When a Bluetooth connection becomes connected,
 * it replays the presenter's create, start and resume steps, so a connection made after launch
 * still sets up the controller. Activity results and back presses go to the fragments inside the
 * navigation host.
 */
package yandex.auto.mobile.app.presentation.launch

import android.bluetooth.BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED
import android.bluetooth.BluetoothAdapter.EXTRA_CONNECTION_STATE
import android.bluetooth.BluetoothAdapter.STATE_CONNECTED
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import yandex.auto.mobile.R
import yandex.auto.mobile.app.bluetooth.Bluetooth
import yandex.auto.mobile.app.presentation.auto.AutoFragment
import yandex.auto.mobile.app.presentation.base.activity.BaseActivity
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment
import yandex.auto.mobile.app.presentation.help.HelpWithConnectionFragment
import yandex.auto.mobile.app.presentation.phone.PhoneFragment
import yandex.auto.mobile.app.presentation.settings.SettingsFragment
import yandex.auto.mobile.app.presentation.usb.UsbFragment
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.repository.Keyboard
import yandex.auto.mobile.domain.repository.Preferences

class LaunchActivity : BaseActivity() {

    @Inject
    lateinit var spinController: SpinController

    @Inject
    lateinit var bluetooth: Bluetooth

    @Inject
    lateinit var preference: Preferences

    @Inject
    lateinit var keyboard: Keyboard

    /**
     * The factory reads the lateinit fields, so they must be injected before presenter is first
     * touched in onCreate. If they are not, Kotlin throws UninitializedPropertyAccessException.
     */
    val presenter by moxyPresenter { LaunchPresenter(spinController, bluetooth, preference, keyboard) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        presenter.onCreate(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart(this)
        // Registering here, paired with unregistering in onStop, means connection broadcasts are
        // handled only between start and stop.
        registerReceiver(bluetoothReceiver, IntentFilter(ACTION_CONNECTION_STATE_CHANGED))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (presenter.isBluetoothOn())
            presenter.spinController.onNewIntentCalled(this, intent)
        // setIntent runs whether or not the gate passes, so getIntent always returns the newest
        // intent.
        setIntent(intent)
    }

    override fun onPause() {
        // Pause, stop and destroy go to the controller before super runs, the reverse of the
        // start-up order, where super runs first.
        if (presenter.isBluetoothOn())
            presenter.spinController.onPauseCalled(this)
        super.onPause()
    }

    override fun onStop() {
        if (presenter.isBluetoothOn())
            presenter.spinController.onStopCalled(this)
        super.onStop()
        // This must stay paired with the registration in onStart. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(bluetoothReceiver)
    }

    override fun onDestroy() {
        if (presenter.isBluetoothOn())
            presenter.spinController.onDestroyCalled(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first top-level fragment is checked. If it is a NavHostFragment, every child
        // fragment gets the result; otherwise no fragment does.
        supportFragmentManager.fragments
            .firstOrNull()
            ?.let { (it as? NavHostFragment)?.childFragmentManager?.fragments }
            ?.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the default back action does not happen here.
        // Only the six listed fragment types react; any other child fragment ignores back.
        supportFragmentManager.fragments
            .firstOrNull()
            ?.let { (it as? NavHostFragment)?.childFragmentManager?.fragments }
            ?.forEach {
                when (it) {
                    is SettingsFragment -> it.onBackPressed()
                    is AutoFragment -> it.onBackPressed()
                    is BluetoothFragment -> it.onBackPressed()
                    is PhoneFragment -> it.onBackPressed()
                    is HelpWithConnectionFragment -> it.onBackPressed()
                    is UsbFragment -> it.onBackPressed()
                }
            }
    }

    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The !! operators throw NullPointerException if the intent or its action is null.
            when (intent!!.action!!) {
                ACTION_CONNECTION_STATE_CHANGED -> {
                    // The default of 0 equals STATE_DISCONNECTED, so a missing extra is not
                    // treated as connected.
                    val state = intent.getIntExtra(EXTRA_CONNECTION_STATE, 0)
                    if (state == STATE_CONNECTED) {
                        // Each connect event runs onCreate again in full: region choice, app list
                        // update and keyboard favorites, and callback registration if the gate
                        // passes.
                        presenter.onCreate(this@LaunchActivity)
                        presenter.onStart(this@LaunchActivity)
                        presenter.onResume(this@LaunchActivity)
                    }
                }
            }
        }
    }
}
