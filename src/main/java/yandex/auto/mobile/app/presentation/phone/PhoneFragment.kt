/*
 * Shows the phone-connection screen for the stored car model and hands its four clickable views to
 * PhoneFragmentClickListener, which calls back into this fragment's internal open methods.
 * onCreate may skip the screen: if Bluetooth is on and the phone screen has been passed before, it
 * defers openUsbScreen through ui().post instead of navigating inside onCreate. onViewCreated then
 * reads the preferences and the model to adjust the back button, header and texts.
 */
package yandex.auto.mobile.app.presentation.phone

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import unnamed.PhoneFragmentClickListener
import yandex.auto.mobile.R
import yandex.auto.mobile.app.bluetooth.Bluetooth
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.app.presentation.base.visibleOrGone
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class PhoneFragment : BaseFragment() {

    @Inject
    lateinit var auto: Auto
    @Inject
    lateinit var resourcesProvider: ResourcesProvider
    @Inject
    lateinit var preference: Preferences
    @Inject
    lateinit var bluetooth: Bluetooth

    override fun getLayoutId(): Int = R.layout.fragment_phone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both conditions must hold; with Bluetooth off or notFirstStartPhoneScreen still false,
        // the screen stays and waits for a click.
        if (bluetooth.isBluetoothOn()) {
            if (preference.notFirstStartPhoneScreen) {
                ui().post {
                    openUsbScreen()
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When notFirstStart is true the back button is hidden and the header gets 20 dp of left
        // padding instead, e.g. 40 px at density 2.0.
        val notFirst = preference.notFirstStart
        visibleOrGone(requireView().findViewById(R.id.back), !notFirst)
        if (notFirst) {
            requireView().findViewById<TextView>(R.id.header).setPadding((20 * requireContext().resources.displayMetrics.density).toInt(), 0, 0, 0)
        }
        val model = auto.load()
        // A when used as an expression must cover every Auto.Model value, so adding a model breaks
        // compilation here and in SettingsFragment until both are extended.
        requireView().findViewById<TextView>(R.id.header).text = resourcesProvider.getString(when (model) {
            Auto.Model.NONE -> R.string.none
            Auto.Model.RENAULT -> R.string.auto_renault
            Auto.Model.NISSAN -> R.string.auto_nissan
        })
        // Only NISSAN replaces the image and the three texts; the other models keep the layout's
        // defaults.
        if (model == Auto.Model.NISSAN) {
            requireView().findViewById<ImageView>(R.id.image).setBackgroundResource(R.drawable.phone)
            requireView().findViewById<TextView>(R.id.title).text = getString(R.string.phone_title_nissan)
            requireView().findViewById<TextView>(R.id.subtitle).text = getString(R.string.phone_subtitle_nissan)
            requireView().findViewById<TextView>(R.id.not_find_phone).text = getString(R.string.not_find_phone_nissan)
        }
        // Each listener gets this fragment and an index; which open method an index triggers is
        // decided inside PhoneFragmentClickListener.
        requireView().findViewById<ImageView>(R.id.settings).setOnClickListener(PhoneFragmentClickListener(0, this))
        requireView().findViewById<TextView>(R.id.connected).setOnClickListener(PhoneFragmentClickListener(1, this))
        requireView().findViewById<TextView>(R.id.not_find_phone).setOnClickListener(PhoneFragmentClickListener(2, this))
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(PhoneFragmentClickListener(3, this))
    }

    internal fun openUsbScreen() {
        // Setting notFirstStartPhoneScreen enables the onCreate shortcut on later creations, and
        // notFirstStart hides the back button on later views.
        preference.notFirstStartPhoneScreen = true
        preference.notFirstStart = true
        openScreen(R.id.action_phoneFragment_to_connectedFragment, 2131296584)
    }

    /**
     * Unlike openUsbScreen, this method and openHelpWithConnectionScreen only navigate and leave
     * both preference flags unchanged.
     */
    internal fun openSettingsScreen() {
        openScreen(R.id.action_phoneFragment_to_phonePermissionsFragment, 2131296513)
    }

    internal fun openHelpWithConnectionScreen() {
        openScreen(R.id.action_phoneFragment_to_wirelessSettingsFragment, 2131296584)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
