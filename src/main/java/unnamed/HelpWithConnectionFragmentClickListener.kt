/*
 * Routes clicks for a HelpWithConnectionFragment by the constructor id: 0 goes back, 1 opens the
 * help link, and any other id throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.help.HelpWithConnectionFragment

class HelpWithConnectionFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as HelpWithConnectionFragment) {
                    onBackPressed()
                }
            }
            
            1 -> {
                // The link comes from the help_link string resource and becomes the data of an
                // ACTION_VIEW intent, so any app registered for that URI can handle it. Starting
                // the intent is left to the presenter's viewState.
                with((capture as HelpWithConnectionFragment).presenter) {
                    val link = resourcesProvider.getString(R.string.help_link)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    viewState.open(intent)
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
