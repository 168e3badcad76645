/*
 * Base activity for the app's screens. It injects Dagger dependencies, wraps the context for
 * ViewPump, and plays a fade transition when the activity finishes, goes back or opens a screen
 * through openWithAnimation. It also supplies the Android injector that its fragments' injection
 * asks their host for.
 */
package yandex.auto.mobile.app.presentation.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import javax.inject.Inject

import moxy.MvpAppCompatActivity

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.BaseView

abstract class BaseActivity : MvpAppCompatActivity(), HasAndroidInjector, BaseView {

    /**
     * Set by AndroidInjection.inject in onCreate, and returned by androidInjector() to injected
     * fragments.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>


    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because restored fragments attach during
        // super.onCreate and ask this activity for its injector, which must already be set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(this)
    }

    override fun showToast(text: String) {
    }

    override fun open(intent: Intent) {
        startActivity(intent)
    }

    /**
     * The framework call only affects a transition that was just started or finished, so callers
     * invoke it right after startActivity, finish or back.
     */
    fun overridePendingTransition(){
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition()
    }

    override fun closeScreen() {
        this.finish()
    }

    override fun openWithAnimation(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        startActivity(intent)
        overridePendingTransition()
    }

    /**
     * Wrapping the base context routes view inflation through ViewPump's interceptors for this
     * activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }


}
