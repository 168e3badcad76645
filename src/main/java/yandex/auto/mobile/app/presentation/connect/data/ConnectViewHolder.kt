/*
 * Caches the icon, title and layout views of one list row, looked up by id once when the holder is
 * created, so binding a row does not search the view tree again.
 */
package yandex.auto.mobile.app.presentation.connect.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import yandex.auto.mobile.R

class ConnectViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val icon: ImageView = view.findViewById(R.id.icon)
    val title: TextView = view.findViewById(R.id.title)
    val layout: View = view.findViewById(R.id.layout)
}
