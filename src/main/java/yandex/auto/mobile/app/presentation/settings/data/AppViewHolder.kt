/*
 * Caches one list row's icon, three text views and install label, so binding code reaches them
 * without repeating the findViewById lookups.
 */
package yandex.auto.mobile.app.presentation.settings.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import yandex.auto.mobile.R

class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val title: TextView = itemView.findViewById(R.id.title)
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    val info: TextView = itemView.findViewById(R.id.info)
    val install: TextView = itemView.findViewById(R.id.install)
}
