/*
 * Shows the installed apps in a horizontal list while a mySpin connection is up, and launches the
 * tapped one through the presenter. onCreate sets connectedBosch active, registers the presenter's
 * disconnect handler and fills the list once. onResume checks for a disconnect and registers the
 * presenter as a state listener, and onPause removes it again. onDestroy lets the presenter drop
 * the disconnect handler, then clears the active flag. Back presses are swallowed, so only the
 * presenter's closeScreen path leaves the screen.
 */
package yandex.auto.mobile.app.presentation.connect

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_connected.*
import moxy.ktx.moxyPresenter
import yandex.auto.mobile.R
import yandex.auto.mobile.app.interactor.GetInstalledAppsInteractor
import yandex.auto.mobile.app.presentation.base.activity.BaseActivity
import yandex.auto.mobile.app.presentation.base.visibleOrGone
import yandex.auto.mobile.app.presentation.connect.data.Connect
import yandex.auto.mobile.app.presentation.connect.data.ConnectViewHolder
import yandex.auto.mobile.app.spin.SpinController

class ConnectedActivity : BaseActivity() {

    @Inject
    lateinit var spinController: SpinController

    @Inject
    lateinit var getInstalledAppsInteractor: GetInstalledAppsInteractor
    /**
     * The factory reads the injected lateinit fields, so the first access to presenter must come
     * after injection, or it throws UninitializedPropertyAccessException.
     */
    val presenter by moxyPresenter { ConnectedPresenter(spinController, getInstalledAppsInteractor) }

    @Inject
    lateinit var connectedBosch: ConnectedBosch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connected)

        connectedBosch.isActivated = true

        // This handler stays registered for the activity's whole life and is removed only in
        // presenter.onDestroy. It is separate from the presenter listener that onResume and
        // onPause add and remove.
        presenter.spinController
            .registerMySpinConnectionStateListener(
                presenter.mySpinDisconnectedHandler
            )

        apps.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // installedApps queries the interactor on each read. The list is built only here, so apps
        // installed later appear only when the activity is recreated.
        val installedApps: List<Connect> = presenter.installedApps.map {
            Connect(
                icon = it.appRepresentation.icon,
                title = it.defaultName,
                installablePackage = it.identifier
            )
        }
        val dataSource = dataSourceTypedOf(installedApps)
        apps.setup {
            // The empty view takes the list's place when no app was found.
            withEmptyView(this@ConnectedActivity.emptyView)
            this.withDataSource(dataSource)

            withItem<Connect, ConnectViewHolder>(R.layout.item_connect) {
                // A null icon hides the image view instead of leaving a stale drawable from a
                // recycled holder.
                onBind(::ConnectViewHolder) { _, connect ->
                    visibleOrGone(this.icon, connect.icon != null)
                    if (connect.icon != null) {
                        this.icon.setImageDrawable(connect.icon)
                    }
                    visibleOrGone(this.title, connect.title)
                    // The identifier is passed as is, and the presenter launches the first app
                    // whose identifier matches it.
                    this.layout.setOnClickListener {
                        presenter.launchApp(connect.installablePackage)
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
        connectedBosch.isActivated = false
    }

    override fun onPause() {
        super.onPause()
        presenter.spinController.unregisterMySpinConnectionStateListener(
            presenter
        )
    }

    override fun onResume() {
        // Closes the screen right away if the connection was lost before the presenter listener is
        // registered again.
        presenter.checkedDisconnect()
        presenter.spinController.registerMySpinConnectionStateListener(
            presenter
        )
        super.onResume()
    }

    override fun onBackPressed() {
        // Блокируем возврат назад
    }

}
