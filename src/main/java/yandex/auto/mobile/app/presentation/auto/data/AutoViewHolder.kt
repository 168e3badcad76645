/*
 * Holds the title text, layout view and check icon of one list row, found once per holder so
 * binding reuses them.
 */
package yandex.auto.mobile.app.presentation.auto.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import yandex.auto.mobile.R

class AutoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These fields are non-null, so a row layout missing any of these ids fails when the holder is
     * built.
     */
    val title: TextView = itemView.findViewById(R.id.title)
    val layout: View = itemView.findViewById(R.id.layout)
    val check: ImageView = itemView.findViewById(R.id.check)

}
