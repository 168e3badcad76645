/*
 * Routes clicks for a UsbFragment by the constructor id: 0 opens settings, 1 opens the help link,
 * 2 goes back, and any other id throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import yandex.auto.mobile.R
import yandex.auto.mobile.app.presentation.usb.UsbFragment

class UsbFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as UsbFragment) {
                    openSettingsScreen()
                }
            }
            
            1 -> {
                // Uses the same steps as the help button in
                // HelpWithConnectionFragmentClickListener. The help_link string becomes the data
                // of an ACTION_VIEW intent, which the presenter's viewState opens.
                with((capture as UsbFragment).presenter) {
                    val link = resourcesProvider.getString(R.string.help_link)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(link)
                    viewState.open(intent)
                }
            }
            
            2 -> {
                with(capture as UsbFragment) {
                    onBackPressed()
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
