package yandex.auto.mobile.app.presentation.base

import android.view.View
import android.widget.TextView

/**
 * Shows the view when visible is true, otherwise removes it from the layout.
 */
@JvmName("setVisibleOrGone")
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun visibleOrGone(view: View, visible: Boolean) = view.visibleOrGone(visible)

/**
 * Sets the text and shows the view only when the text is not empty.
 */
fun visibleOrGone(view: TextView, text: String?) {
    view.text = text
    view.visibleOrGone(!text.isNullOrEmpty())
}
