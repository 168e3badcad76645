/*
 * Drives SpinController for the launch activity. onCreate registers the connection callback when
 * the gate allows it, then chooses a region, enables the app list service, asks for an app list
 * update and sets keyboard favorites. onStart and onResume pass on to the controller only under
 * the same gate. Connection events from the controller are shown to the user as toasts through the
 * view state.
 */
package yandex.auto.mobile.app.presentation.launch

import android.app.Activity
import com.bosch.myspin.launcherlib.AppListManager.AppListUpdateFinishedCallback
import com.bosch.myspin.launcherlib.MySpinController.MySpinCallback
import com.bosch.myspin.launcherlib.MySpinController.MySpinCallback.MySpinUnsupportedReason
import com.bosch.myspin.launcherlib.UpdateResult
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException
import moxy.InjectViewState
import timber.log.Timber
import yandex.auto.mobile.app.bluetooth.Bluetooth
import yandex.auto.mobile.app.presentation.base.BasePresenter
import yandex.auto.mobile.app.presentation.base.BaseView
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.repository.Keyboard
import yandex.auto.mobile.domain.repository.Preferences

@InjectViewState
class LaunchPresenter(
    val spinController: SpinController,
    private val bluetooth: Bluetooth,
    private val preference: Preferences,
    private val keyboard: Keyboard
) : BasePresenter<BaseView>() {

    /**
     * Both conditions must hold. For example, on a first start with Bluetooth on, notFirstStart is
     * false, so the controller gets no lifecycle calls.
     */
    fun isBluetoothOn(): Boolean {
        return bluetooth.isBluetoothOn() && preference.notFirstStart
    }

    fun onCreate(activity: Activity) {
        if (isBluetoothOn()) {
            spinController.onCreateCalled(activity, mySpinCallback)
        }
        try {
            // Only the first region in regionList is set; an empty list leaves the region
            // unchanged.
            val iterator = spinController.regionList.iterator()
            if (iterator.hasNext()) {
                spinController.setCurrentRegion(iterator.next())
            }

        } catch (e: InvalidRegionException) {
            // Both exceptions are logged as warnings and not rethrown, so onCreate carries on to
            // the app list steps.
            Timber.w(e)
        } catch (e: NotAvailableDuringMySpinConnectionException) {
            Timber.w(e)
        }
        // This and the steps after it run whether or not the gate passed.
        spinController.enableAppListService()
        spinController.updateAppList(object : AppListUpdateFinishedCallback {
            override fun onAppListUpdateFinished(result: UpdateResult?) {
                // The flag is cleared only for CHANGES or NO_CHANGES; a null result or any other
                // result leaves it as it was.
                if (result == UpdateResult.CHANGES || result == UpdateResult.NO_CHANGES) {
                    preference.firstUpdateWhiteList = false
                }
            }
        })
        keyboard.setFavorites()
    }

    fun onStart(activity: Activity) {
        if (isBluetoothOn()) {
            spinController.onStartCalled(activity)
        }
    }

    fun onResume(activity: Activity) {
        if (isBluetoothOn()) {
            spinController.onResumeCalled(activity)
        }
    }

    /**
     * Passed to onCreateCalled. Each event turns into a toast carrying the event name plus any
     * message or reason.
     */
    private val mySpinCallback: MySpinCallback = object : MySpinCallback {

        override fun onConnectionError(throwable: Throwable) {
            viewState.showToast("onConnectionError: " + throwable.message)
        }

        override fun onConnectionTerminated(terminated: Boolean) {
            viewState.showToast("onConnectionTerminated")
        }

        override fun onOtherLauncherFound(s: String) {
            viewState.showToast("onOtherLauncherFound: ${s}")
        }

        override fun onUnsupportedLauncherVersion(reason: MySpinUnsupportedReason) {
            viewState.showToast("onUnsupportedLauncherVersion: ${reason.name}")
        }

    }

}
