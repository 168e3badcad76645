package yandex.auto.mobile.app.presentation.help

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import javax.inject.Inject

import moxy.ktx.moxyPresenter

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.domain.repository.ResourcesProvider

class HelpWithConnectionFragment : BaseFragment() {

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    override fun getLayoutId(): Int = R.layout.fragment_help_with_connection

    /**
     * The factory reads resourcesProvider, so it must run after injection; reading an unset
     * lateinit throws.
     */
    private val presenter by moxyPresenter { HelpWithConnectionPresenter(resourcesProvider) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow pops this screen, and the other link moves on to the weak points screen.
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { popBackStack() }
        requireView().findViewById<TextView>(R.id.still_does_not_work).setOnClickListener {
            openScreen(R.id.action_help_with_connection_to_consider_weak_points)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
