/*
 * Routes clicks for a SettingsFragment by the constructor id: 0 goes back, 1 opens the auto
 * screen, 2 to 4 open links, and any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.settings.SettingsFragment

class SettingsFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as SettingsFragment) {
                    onBackPressed()
                }
            }
            
            1 -> {
                with(capture as SettingsFragment) {
                    openAutoScreen()
                }
            }
            
            2 -> {
                with((capture as SettingsFragment).presenter) {
                    // Ids 2, 3 and 4 differ only in the string resource passed to the presenter's
                    // openLink: rules_link, confidential_link and help_link, in that order.
                    openLink(resourcesProvider.getString(R.string.rules_link))
                }
            }
            
            3 -> {
                with((capture as SettingsFragment).presenter) {
                    openLink(resourcesProvider.getString(R.string.confidential_link))
                }
            }
            
            4 -> {
                with((capture as SettingsFragment).presenter) {
                    openLink(resourcesProvider.getString(R.string.help_link))
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
