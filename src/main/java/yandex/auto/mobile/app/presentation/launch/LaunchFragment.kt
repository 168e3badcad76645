/*
 * Chooses the next screen as soon as the view exists, from the list of installed apps. A non-empty
 * list without the identifier "ru.yandex.yandexnavi" leads to the USB screen. Any other case leads
 * to the Bluetooth screen, including an empty list. In both cases launchFragment is passed as the
 * second argument to openScreen.
 */
package yandex.auto.mobile.app.presentation.launch

import android.os.Bundle
import android.view.View
import com.bosch.myspin.launcherlib.App
import javax.inject.Inject
import yandex.auto.mobile.R
import yandex.auto.mobile.app.interactor.GetInstalledAppsInteractor
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment

class LaunchFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_launch

    @Inject
    lateinit var getInstalledAppsInteractor: GetInstalledAppsInteractor

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userApps: List<App> = getInstalledAppsInteractor()
        // Если среди приложений нет Яндекс.Навигатора, то открываем другой экран
        if (userApps.isNotEmpty() && !userApps.any { it.identifier == "ru.yandex.yandexnavi" }) {
            // For example, a list of three apps that does not contain that identifier lands here.
            openScreen(R.id.action_navigation_restart_to_usb, R.id.launchFragment)
        } else {
            // This branch is also taken when the list is empty, because isNotEmpty() fails first.
            openScreen(R.id.action_navigation_restart_to_bluetooth, R.id.launchFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
