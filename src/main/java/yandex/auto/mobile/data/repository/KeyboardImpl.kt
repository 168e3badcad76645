/*
 * Adds the English and Russian keyboards to the preferred keyboard list, one language at a time.
 * For each language it reads the allowed keyboards and stops if one already has that id. Otherwise
 * it finds the installed keyboard with the id and writes back the extended set. After a successful
 * write it refreshes the resource controller.
 */
package yandex.auto.mobile.data.repository

import com.bosch.myspin.launcherlib.MySpinKeyboard
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException
import com.bosch.myspin.launcherlib.internal.AutoStartSettings
import com.bosch.myspin.launcherlib.internal.KeyboardRegistry
import com.bosch.myspin.launcherlib.internal.ResourcesFlusher
import com.bosch.myspin.serversdk.MySpinServerSDK
import yandex.auto.mobile.domain.repository.Keyboard

class KeyboardImpl(val settings: AutoStartSettings) : Keyboard {
    enum class KeyboardLang(val keyboardId: String) {
        EN("com.bosch.myspin.keyboard.en"),
        RU("com.bosch.myspin.keyboard.ru")
    }

    override fun setFavorites() {
        setFavoriteKeyboard(KeyboardLang.EN)
        setFavoriteKeyboard(KeyboardLang.RU)
    }

    fun setFavoriteKeyboard(lang: KeyboardLang) {
        with (settings) {
            val currentFavorites: List<MySpinKeyboard> = KeyboardRegistry.getAllowedKeyboards(context)

            // Nothing to do when the keyboard is already among the preferred ones
            if (!currentFavorites.all { it.keyboardId != lang.keyboardId }) return

            // Returns silently when no registered keyboard carries the id, so a missing language
            // leaves the preferred list unchanged.
            val keyboardToAdd = KeyboardRegistry.getKeyboards(context).firstOrNull {
                it.getKeyboardId() == lang.keyboardId
            } ?: return

            // Re-reads the allowed keyboards, and the set keeps any one keyboard from appearing
            // twice.
            val preferredKeyboards = KeyboardRegistry.getAllowedKeyboards(context).toSet() + keyboardToAdd
            // An active connection throws instead of writing; from setFavorites, a throw on EN
            // means RU is never tried.
            val setFavoritesSucceeded = if (MySpinServerSDK.sharedInstance().isConnected()) {
                throw NotAvailableDuringMySpinConnectionException("You must not set the preferred keyboards during an established connection!")
            } else {
                KeyboardRegistry.setPreferredKeyboards(context, preferredKeyboards)
            }
            // The refresh runs only after a successful write, and its returned state is ignored.
            if (setFavoritesSucceeded) {
                ResourcesFlusher.getController().updateAndGetState()
            }
        }
    }


}
