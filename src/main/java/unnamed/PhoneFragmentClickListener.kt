/*
 * Routes clicks for a PhoneFragment by the constructor id: 0 opens settings, 1 the USB screen, 2
 * the connection help screen and 3 goes back. Any other id throws NullPointerException. A capture
 * that is not a PhoneFragment fails the cast with ClassCastException.
 */
package unnamed

import android.view.View
import yandex.auto.mobile.app.presentation.phone.PhoneFragment

class PhoneFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as PhoneFragment) {
                    openSettingsScreen()
                }
            }
            
            1 -> {
                with(capture as PhoneFragment) {
                    openUsbScreen()
                }
            }
            
            2 -> {
                with(capture as PhoneFragment) {
                    openHelpWithConnectionScreen()
                }
            }
            
            3 -> {
                with(capture as PhoneFragment) {
                    onBackPressed()
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
