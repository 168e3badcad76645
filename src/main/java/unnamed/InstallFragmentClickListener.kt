/*
 * Routes clicks for an InstallFragment by the constructor id: 0 opens a store page, 1 opens the
 * install screen, and any other id throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import yandex.auto.mobile.app.presentation.base.BaseView
import yandex.auto.mobile.app.presentation.install.InstallFragment

class InstallFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with((capture as InstallFragment).presenter) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + "ru.yandex.yandexnavi")
                    // Setting the package limits the view intent to the com.android.vending store
                    // app. No browser or other handler receives the details link for the
                    // hard-coded application id.
                    intent.`package` = "com.android.vending"

                    (viewState as BaseView).open(intent)
                }
            }
            
            1 -> {
                with(capture as InstallFragment) {
                    openInstallScreen()
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
