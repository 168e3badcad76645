/*
 * Routes clicks to an AutoFragment by the constructor id: 0 goes back, 1 opens the next screen,
 * and any other id throws NullPointerException. The capture must be an AutoFragment, or the cast
 * throws ClassCastException.
 */
package unnamed

import android.view.View
import yandex.auto.mobile.app.presentation.auto.AutoFragment

class AutoFragmentClickListener(
    private val id: Int,
    private val capture: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(id) {
            0 -> {
                with(capture as AutoFragment) {
                    onBackPressed()
                }
            }
            
            1 -> {
                with(capture as AutoFragment) {
                    openNextScreen()
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
