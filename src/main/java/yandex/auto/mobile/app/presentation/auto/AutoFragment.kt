/*
 * Shows a list of car choices from the presenter and saves the choice when a row is tapped. On a
 * first open, if the preferences already hold a model other than NONE, it skips straight to the
 * next screen. When the secondOpen argument is set, the screen works as a settings page: a tap
 * saves and goes back, and the save button and subtitle are hidden. Otherwise a tap moves the
 * check mark between rows and enables save. The back and save clicks go to
 * AutoFragmentClickListener.
 */
package yandex.auto.mobile.app.presentation.auto

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import javax.inject.Inject
import unnamed.AutoFragmentClickListener
import moxy.ktx.moxyPresenter
import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.auto.data.AutoItem
import yandex.auto.mobile.app.presentation.auto.data.AutoViewHolder
import yandex.auto.mobile.app.presentation.base.adapter.DividerItemDecoration
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class AutoFragment : BaseFragment() {

    @Inject
    lateinit var preference: Preferences

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    val args: AutoFragmentArgs by navArgs()

    /**
     * Created lazily, so preference and resourcesProvider must already be injected when presenter
     * is first read in onViewCreated.
     */
    private val presenter by moxyPresenter { AutoPresenter(preference, resourcesProvider) }

    lateinit var auto: Auto

    override fun getLayoutId(): Int = R.layout.fragment_auto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skip the selection on first open when a model is already chosen
        val open = !args.secondOpen && preference.model != Auto.Model.NONE
        if (open) {
            // Deferred with post rather than navigating directly inside onCreate.
            ui().post { openNextScreen() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ds = dataSourceTypedOf(presenter.autoList())
        // Holds the check icon currently shown. It starts as a detached placeholder so the first
        // tap has something to hide, and binding a checked row replaces it.
        var prev = ImageView(requireContext())
        view.findViewById<RecyclerView>(R.id.apps).apply {
            setup {
                withDataSource(ds)
                withItem<AutoItem, AutoViewHolder>(R.layout.item_auto) {
                    onBind(::AutoViewHolder) { _, item ->
                        title.text = item.title
                        // A row whose item is already checked becomes prev and enables save, so a
                        // preselected model can be saved without a tap.
                        check.isInvisible = !item.check
                        if (item.check) {
                            prev = check
                            view.findViewById<TextView>(R.id.save).isEnabled = true
                        }

                        layout.setOnClickListener {
                            // save() on the tapped row's auto runs on every tap, before either
                            // branch.
                            item.auto.save()

                            if (args.secondOpen) {
                                onBackPressed()
                            } else {
                                // Example: with row A checked, tapping row B shows B's mark, hides
                                // A's and makes B prev. Tapping the row that is already checked
                                // only re-enables save.
                                if (check != prev) {
                                    check.isVisible = true
                                    prev.isInvisible = true
                                    prev = check
                                }
                                view.findViewById<TextView>(R.id.save).isEnabled = true
                            }
                        }
                    }
                }
            }
            addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider)))
        }

        // Settings mode needs no save button, since each tap already saves and goes back.
        if (args.secondOpen) {
            view.findViewById<ImageView>(R.id.back).isVisible = true
            view.findViewById<TextView>(R.id.save).isVisible = false
            view.findViewById<TextView>(R.id.subtitle).isVisible = false
            view.findViewById<TextView>(R.id.title).text = getString(R.string.auto)
        }

        // One listener class serves both buttons; they are told apart only by the integer passed
        // with this fragment.
        view.findViewById<ImageView>(R.id.back).setOnClickListener(AutoFragmentClickListener(0, this))
        view.findViewById<TextView>(R.id.save).setOnClickListener(AutoFragmentClickListener(1, this))
    }

    /**
     * Internal, so other classes in the module can trigger it; it is also reached through the skip
     * path in onCreate.
     */
    internal fun openNextScreen() {
        openScreen(R.id.loadingFragment, R.id.appLoadingFragment)
    }
}
