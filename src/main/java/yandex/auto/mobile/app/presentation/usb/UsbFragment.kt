/*
 * Shows the USB connection screen, titled by the stored car model. It moves to the connected
 * screen once the spin link reports CONNECTED while the Bosch connection is not yet activated. A
 * preference flag separates the first start from later ones. The first start shows a back arrow
 * and uses default back handling, while later starts indent the header and close the screen on
 * back. Each start also replays create, start and resume on the host launch activity's presenter.
 */
package yandex.auto.mobile.app.presentation.usb

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bosch.myspin.launcherlib.MySpinConnectionState

import javax.inject.Inject

import unnamed.UsbFragmentClickListener

import moxy.ktx.moxyPresenter

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.app.presentation.base.visibleOrGone
import yandex.auto.mobile.app.presentation.connect.ConnectedActivity
import yandex.auto.mobile.app.presentation.connect.ConnectedBosch
import yandex.auto.mobile.app.presentation.launch.LaunchActivity
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class UsbFragment : BaseFragment() {

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    @Inject
    lateinit var auto: Auto

    @Inject
    lateinit var preference: Preferences

    @Inject
    lateinit var connectedBosch: ConnectedBosch

    internal val presenter by moxyPresenter {
        UsbPresenter(
            resourcesProvider
        )
    }

    override fun getLayoutId() = R.layout.fragment_usb

    override fun onBackPressed() {
        if (!preference.notFirstStart)
            super.onBackPressed()
        else
            closeScreen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so returning here after the link comes up also triggers
        // the move.
        if (!connectedBosch.isActivated && connectedBosch.spinController.mySpinConnectionState == MySpinConnectionState.CONNECTED) {
            openWithAnimation(ConnectedActivity::class.java)
        }
    }

    override fun onStart() {
        super.onStart()

        // The cast requires the host to be LaunchActivity; any other host makes it throw
        // ClassCastException.
        val launchActivity = requireActivity() as LaunchActivity
        launchActivity.presenter.onCreate(launchActivity)
        launchActivity.presenter.onStart(launchActivity)
        launchActivity.presenter.onResume(launchActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstStart = !preference.notFirstStart
        requireView().findViewById<ImageView>(R.id.back).visibleOrGone(firstStart)

        if (!firstStart)
            // Sets a 20 dp left padding converted to pixels; for example, at density 2.0 this
            // becomes 40 px.
            requireView().findViewById<TextView>(R.id.header).setPadding((20 * requireContext().resources.displayMetrics.density).toInt(), 0, 0, 0)

        requireView().findViewById<TextView>(R.id.header).text =
            resourcesProvider.getString(
                when(auto.load()) {
                    Auto.Model.NONE -> R.string.none
                    Auto.Model.NISSAN -> R.string.auto_nissan
                    Auto.Model.RENAULT -> R.string.auto_renault
                }
            )

        // Each listener gets an index (0 for settings, 1 for help, 2 for back) and this fragment.
        requireView().findViewById<ImageView>(R.id.settings).setOnClickListener(UsbFragmentClickListener(0, this))
        requireView().findViewById<TextView>(R.id.help).setOnClickListener(UsbFragmentClickListener(1, this))
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(UsbFragmentClickListener(2, this))
    }

    internal fun openSettingsScreen() {
        openScreen(2131296322, 2131296513)
    }
}
