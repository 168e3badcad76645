/*
 * Holds one entry's icon, title and package name, each of which may be null.
 */
package yandex.auto.mobile.app.presentation.connect.data

import android.graphics.drawable.Drawable

data class Connect(
        val icon: Drawable?,
        val title: String?,
        val installablePackage: String?,
)
