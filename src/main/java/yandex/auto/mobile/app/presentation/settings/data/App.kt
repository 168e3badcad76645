/*
 * Immutable record of one app's icon, texts, identifier and installed flag.
 */
package yandex.auto.mobile.app.presentation.settings.data

import android.graphics.drawable.Drawable

data class App(
    val icon: Drawable?,
    val title: String?,
    val subtitle: String?,
    val info: String?,
    val installed: Boolean,
    val identifier: String?
)
