/*
 * Shows the splash screen, starts crash reporting and hands control to a presenter built from the
 * three injected dependencies. The loading label and spinner stay visible only while
 * preferences.firstUpdateWhiteList is true, and are hidden again on error. One second after
 * creation, the presenter opens the next screen.
 */
package yandex.auto.mobile.app.presentation.splash

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import moxy.ktx.moxyPresenter

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.activity.BaseActivity
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.repository.Keyboard
import yandex.auto.mobile.domain.repository.Preferences

class SplashActivity : BaseActivity(), SplashView {

    @Inject
    lateinit var spinController: SpinController

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var keyboard: Keyboard

    /**
     * Moxy builds this lazily on first access. The lateinit fields must already be injected by
     * then, or reading them in the lambda throws.
     */
    private val presenter by moxyPresenter {
        SplashPresenter(
            spinController,
            preferences,
            keyboard
        )
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their layout space.
     */
    fun loadingView(visibility: Boolean) {
        if (visibility) {
            findViewById<TextView>(R.id.loading).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.loading).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        Fabric.with(this, Crashlytics())

        presenter.enableSplashPresenter()

        if (!preferences.firstUpdateWhiteList) loadingView(false)

        // The delay is 1000 ms. The no-argument Handler posts to this thread's Looper, which here
        // is the main thread.
        Handler().postDelayed({
            presenter.openNextActivity()
        }, 1000)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on the splash screen.
    }

    override fun showErrorDialog() {
        loadingView(false)
    }
}
