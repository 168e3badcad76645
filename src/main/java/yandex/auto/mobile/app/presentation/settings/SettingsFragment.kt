/*
 * Shows the settings screen: the chosen car model, a version line, a list of apps with install
 * buttons, and rows that lead to other screens or the open-source licenses. The presenter supplies
 * the app list through its interactor and receives install intents through its view state instead
 * of this fragment starting them. Ordinary row clicks go through SettingsFragmentClickListener,
 * which calls back into this fragment, for example into openAutoScreen.
 */
package yandex.auto.mobile.app.presentation.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import javax.inject.Inject
import moxy.ktx.moxyPresenter
import unnamed.SettingsFragmentClickListener
import yandex.auto.mobile.R
import yandex.auto.mobile.app.interactor.GetAppsInteractor
import yandex.auto.mobile.app.presentation.base.adapter.DividerItemDecoration
import yandex.auto.mobile.app.presentation.base.fragment.BaseFragment
import yandex.auto.mobile.app.presentation.base.visibleOrGone
import yandex.auto.mobile.app.presentation.settings.data.App
import yandex.auto.mobile.app.presentation.settings.data.AppViewHolder
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class SettingsFragment : BaseFragment() {

    @Inject
    lateinit var getAppsInteractor: GetAppsInteractor
    @Inject
    lateinit var resourcesProvider: ResourcesProvider
    @Inject
    lateinit var auto: Auto
    @Inject
    lateinit var preference: Preferences

    /**
     * The factory lambda reads injected lateinit fields, so if it runs before injection, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    val presenter by moxyPresenter { SettingsPresenter(resourcesProvider, getAppsInteractor) }

    override fun getLayoutId(): Int = R.layout.fragment_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.selected_auto).text = resourcesProvider.getString(when (auto.load()) {
            Auto.Model.NONE -> R.string.none
            Auto.Model.RENAULT -> R.string.auto_renault
            Auto.Model.NISSAN -> R.string.auto_nissan
        })
        // The version text fills the R.string.version format with three fixed arguments.
        requireView().findViewById<TextView>(R.id.version).text = presenter.resourcesProvider.getString(R.string.version, "1.5", "22.07.2020", 50)
        // The interactor is invoked once per onViewCreated, so the list is a snapshot; apps
        // installed or removed later show up only when the view is created again.
        val dataSource = dataSourceTypedOf(presenter.getAppsInteractor())
        requireView().findViewById<RecyclerView>(R.id.apps).apply {
            setup {
                withDataSource(dataSource)
                withItem<App, AppViewHolder>(R.layout.item_app) {
                    onBind(::AppViewHolder) { _, app ->
                        icon.setImageDrawable(app.icon)
                        visibleOrGone(title, app.title)
                        visibleOrGone(subtitle, app.subtitle)
                        visibleOrGone(info, app.info)
                        // The install button appears only for rows whose installed flag is false.
                        visibleOrGone(install, !app.installed)
                        install.setOnClickListener {
                            // Rows with a null identifier have no store page, so a click on
                            // install does nothing.
                            app.identifier?.let {
                                Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse("https://play.google.com/store/apps/details?id=$it")
                                    // Setting the package limits the view intent to the Play Store
                                    // app instead of letting any browser handle the link.
                                    `package` = "com.android.vending"
                                }.run { presenter.viewState.open(this) }
                            }
                        }
                    }
                }
            }
            // Draws a divider between rows.
            addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.divider)))
        }
        // The index decides which action SettingsFragmentClickListener runs for each row.
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(SettingsFragmentClickListener(0, this))
        requireView().findViewById<TextView>(R.id.selected_auto).setOnClickListener(SettingsFragmentClickListener(1, this))
        requireView().findViewById<TextView>(R.id.rules).setOnClickListener(SettingsFragmentClickListener(2, this))
        requireView().findViewById<TextView>(R.id.politic).setOnClickListener(SettingsFragmentClickListener(3, this))
        requireView().findViewById<TextView>(R.id.help).setOnClickListener(SettingsFragmentClickListener(4, this))
        requireView().findViewById<TextView>(R.id.license).setOnClickListener {
            // The title is set before launching because it is static state that the next started
            // licenses activity reads.
            OssLicensesMenuActivity.setActivityTitle("Open Source Software")
            startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
        }
    }

    internal fun openAutoScreen() {
        openScreen(R.id.action_settingsFragment_to_selectAutoFragment,
                Bundle().apply {
                    // Passes secondOpen = true in the arguments; what the selection screen does
                    // with it is decided there.
                    putBoolean("secondOpen", true)
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
