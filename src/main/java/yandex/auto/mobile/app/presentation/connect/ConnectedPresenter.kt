/*
 * Drives the connected screen from mySpin connection events through two listeners. The presenter
 * itself handles CONNECTED: it enables capturing, sets a launch callback that opens intents
 * through the view, and auto-launches when at most one app is installed. mySpinDisconnectedHandler
 * checks for DISCONNECTED on any state change and closes the screen. The activity registers both
 * listeners, and onDestroy here removes the handler.
 */
package yandex.auto.mobile.app.presentation.connect

import android.content.Intent
import com.bosch.myspin.launcherlib.App
import com.bosch.myspin.launcherlib.MySpinConnectionState
import com.bosch.myspin.launcherlib.MySpinConnectionStateListener
import com.bosch.myspin.launcherlib.MySpinController
import com.bosch.myspin.serversdk.MySpinLauncherSDK
import moxy.InjectViewState
import yandex.auto.mobile.app.interactor.GetInstalledAppsInteractor
import yandex.auto.mobile.app.presentation.base.BasePresenter
import yandex.auto.mobile.app.presentation.base.BaseView
import yandex.auto.mobile.app.spin.SpinController

@InjectViewState
class ConnectedPresenter(
    val spinController: SpinController,
    val getInstalledAppsInteractor: GetInstalledAppsInteractor
) : BasePresenter<BaseView>(), MySpinConnectionStateListener {

    /**
     * Kept as its own object so it can be registered and unregistered apart from the presenter's
     * listener. It ignores the delivered state and rereads the state through checkedDisconnect.
     */
    val mySpinDisconnectedHandler = object : MySpinConnectionStateListener {
        override fun onMySpinConnectionStateChange(
            state: MySpinConnectionState
        ) {
            checkedDisconnect()
        }
    }

    fun checkedDisconnect() {
        if (spinController.getMySpinConnectionState() == MySpinConnectionState.DISCONNECTED) {
            viewState.showToast("No longer connected, so is closed now!")
            viewState.closeScreen()
        }
    }

    /**
     * Not cached: each read calls the interactor again.
     */
    val installedApps: List<App> get() = getInstalledAppsInteractor.invoke()

    override fun onDestroy() {
        super.onDestroy()
        spinController.unregisterMySpinConnectionStateListener(mySpinDisconnectedHandler)
    }

    override fun onMySpinConnectionStateChange(state: MySpinConnectionState) {
        if (state == MySpinConnectionState.CONNECTED) {
            viewState.showToast("CONNECTED")
            MySpinLauncherSDK.sharedInstance().enableCapturing()
            // Each CONNECTED event installs a new callback, replacing the launch handling.
            spinController.setLaunchAppCallback(object : MySpinController.MySpinLaunchAppCallback {
                override fun onLaunchApp(intent: Intent): Boolean {
                    viewState.showToast("onLaunchApp")
                    viewState.open(intent)
                    return true
                }

                override fun onLaunchAppRefused(reason: MySpinController.MySpinLaunchAppRefusedReason) {
                    viewState.showToast("onLaunchAppRefused: reason is ${reason.name}")
                }
            })
            val apps = installedApps
            // The size check starts an app on its own only when the choice is clear. With 0 apps
            // nothing happens, with 1 that app starts, and with 2 or more the user picks from the
            // list.
            if (apps.size < 2) {
                for (app in apps) {
                    viewState.showToast("launchApp ${app.defaultName}")
                    spinController.launchApp(app)
                }
            }
        }
    }

    /**
     * A null package matches only apps whose identifier is null. break launches at most the first
     * match.
     */
    internal fun launchApp(launchPackage: String?) {
        for (app in installedApps.filter {
            it.identifier == launchPackage
        }) {
            viewState.showToast("launchApp ${app.defaultName}")
            spinController.launchApp(app)
            break
        }
    }

}
