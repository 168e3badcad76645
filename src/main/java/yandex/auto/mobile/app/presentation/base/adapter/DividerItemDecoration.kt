/*
 * Draws the divider drawable over the list, below each attached child except the last, spanning
 * the width between the list's left and right padding.
 */
package yandex.auto.mobile.app.presentation.base.adapter

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val divider: Drawable?) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // Stopping at childCount - 1 skips the last child, so 3 children get dividers under
        // indexes 0 and 1, and 0 or 1 child gets none.
        for (i in 0 until childCount - 1) {
            val child: View = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Each divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            val top: Int = child.bottom + params.bottomMargin
            val bottom: Int = top + divider!!.getIntrinsicHeight()
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
