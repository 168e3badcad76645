/*
 * Shows the help-with-connection screen, whose layout comes from getLayoutId through the base
 * class. Moxy keeps a presenter built from the injected resources provider. The back image and the
 * still-does-not-work text both get the same click listener class, told apart by the integers 0
 * and 1.
 */
package yandex.auto.mobile.app.presentation.help

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import javax.inject.Inject

import unnamed.HelpWithConnectionFragmentClickListener

import moxy.ktx.moxyPresenter

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.domain.repository.ResourcesProvider

class HelpWithConnectionFragment : BaseFragment() {

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    override fun getLayoutId(): Int = R.layout.fragment_help_with_connection

    /**
     * The factory reads resourcesProvider, so injection must have filled that field before Moxy
     * first creates the presenter.
     */
    internal val presenter by moxyPresenter { HelpWithConnectionPresenter(resourcesProvider) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(HelpWithConnectionFragmentClickListener(0, this))
        requireView().findViewById<TextView>(R.id.still_does_not_work).setOnClickListener(HelpWithConnectionFragmentClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
