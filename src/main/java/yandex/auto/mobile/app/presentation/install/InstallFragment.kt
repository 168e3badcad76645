/*
 * Drives the install-prompt step. When the fragment is created, it stores in preferences the size
 * of the all-apps list. If the app list already holds the navigator package, it moves straight on
 * to the connect screen. Moxy owns the presenter, which is built from the three injected
 * dependencies. The install and not-now texts share one click listener class, tagged 0 and 1.
 */
package yandex.auto.mobile.app.presentation.install

import android.os.Bundle
import android.view.View
import android.widget.TextView

import javax.inject.Inject

import unnamed.InstallFragmentClickListener

import moxy.ktx.moxyPresenter

import yandex.auto.mobile.R
import yandex.auto.mobile.app.interactor.GetAppsInteractor
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.domain.interactor.GetAllAppsInteractor
import yandex.auto.mobile.domain.repository.Preferences

class InstallFragment : BaseFragment() {

    @Inject
    lateinit var getAllAppsInteractor: GetAllAppsInteractor

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var getAppsInteractor: GetAppsInteractor

    override fun getLayoutId(): Int = R.layout.fragment_install

    val presenter by moxyPresenter {
        InstallPresenter(
                getAllAppsInteractor,
                preferences,
                getAppsInteractor
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(presenter) {
            // Stores the number of entries returned, so an empty list stores 0.
            preferences.setNumberOfInstalledApps(getAllAppsInteractor().size)
        }
        val list = presenter.getAppsInteractor()
        // Navigator already installed: skip straight to the next screen
        if (list.any { it.identifier == "ru.yandex.yandexnavi" }) {
            // Deferred with post so navigation runs after onCreate has finished, not while the
            // fragment is still being created.
            ui().post {
                openInstallScreen()
            }
        }
    }

    internal fun openInstallScreen() {
        openScreen(
                R.id.to_connect, R.id.action_install_to_connect
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.install).setOnClickListener(InstallFragmentClickListener(0, this))
        requireView().findViewById<TextView>(R.id.not_now).setOnClickListener(InstallFragmentClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
