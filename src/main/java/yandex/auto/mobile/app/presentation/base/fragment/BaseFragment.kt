/*
 * Base fragment for Moxy screens. It inflates the layout given by the subclass, injects
 * dependencies on attach, and hands screen closing and animated opening to the host BaseActivity.
 * In-graph navigation goes through navigateSafe, which drops any action that the current
 * destination cannot perform or that would lead back to itself. Without this check, the Navigation
 * component throws on an unknown action.
 */
package yandex.auto.mobile.app.presentation.base.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController

import dagger.android.support.AndroidSupportInjection

import moxy.MvpAppCompatFragment

import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.base.BaseView
import yandex.auto.mobile.app.presentation.base.activity.BaseActivity

abstract class BaseFragment : MvpAppCompatFragment(), BaseView {

    /**
     * The layout resource is inflated by onCreateView with attachToRoot false, because the
     * fragment manager adds the view itself.
     */
    abstract fun getLayoutId(): Int

    /**
     * Returns a new main-thread Handler on each call, for posting work to the UI thread.
     */
    fun ui() = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The host must be a BaseActivity; the cast throws for another host, or when the fragment is
     * detached and activity is null.
     */
    override fun closeScreen() {
        (activity as BaseActivity).finish()
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so fields are ready before any later lifecycle
        // callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openWithAnimation(activityClass: Class<*>) {
        (activity as BaseActivity).openWithAnimation(activityClass)
    }

    override fun showToast(text: String) {
        context
    }

    override fun open(intent: Intent) {
        startActivity(intent)
        // The safe call skips the fade when the fragment is no longer attached.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    open fun onBackPressed() {
        findNavController().popBackStack()
    }

    fun openScreen(screenId: Int, bundle: Bundle?) {
        findNavController().navigateSafe(screenId, bundle)
    }

    fun openScreen(actionIdRes: Int, popUpTo: Int, modelLayout: Bundle? = null) {
        // Inclusive popUpTo also removes the popUpTo destination itself from the back stack before
        // navigating.
        val navOptions = NavOptions.Builder().setPopUpTo(popUpTo, true).build()
        findNavController().navigateSafe(actionIdRes, null, navOptions)
    }

    // Navigates only if the current destination has the action and it leads elsewhere
    fun NavController.navigateSafe(
        resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null,
        extras: Navigator.Extras? = null
    ) {
        val action = currentDestination?.getAction(resId)

        // For example, if the current destination already is the action's target, the call is
        // ignored instead of adding a duplicate entry.
        if ((action != null) && (currentDestination?.id != action.destinationId)) {
            navigate(resId, args, navOptions, extras)
        }
    }
}
