package yandex.auto.mobile.data.repository

import androidx.appcompat.app.ResourcesFlusher
import com.bosch.myspin.launcherlib.MySpinKeyboard
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException
import com.bosch.myspin.launcherlib.internal.j
import com.bosch.myspin.launcherlib.internal.l
import com.bosch.myspin.serversdk.MySpinServerSDK
import yandex.auto.mobile.domain.repository.Keyboard

/**
 * Keyboard ids in KeyboardLang must match the ids reported by the SDK exactly, or the keyboard is
 * never added.
 */
class KeyboardImpl(val settings: l) : Keyboard {
    enum class KeyboardLang(val keyboardId: String) {
        EN("com.bosch.myspin.keyboard.en"),
        RU("com.bosch.myspin.keyboard.ru")
    }

    /**
     * Order matters: if EN throws because a connection is active, the exception propagates and RU
     * is never tried.
     */
    override fun setFavorites() {
        setFavoriteKeyboard(KeyboardLang.EN)
        setFavoriteKeyboard(KeyboardLang.RU)
    }

    fun setFavoriteKeyboard(lang: KeyboardLang) {
        with (settings) {
            val currentFavorites: List<MySpinKeyboard> = j.b(a)

            // Nothing to do when the keyboard is already among the preferred ones
            if (!currentFavorites.all { it.keyboardId != lang.keyboardId }) return

            val keyboardToAdd = j.a(a).firstOrNull {
                it.getKeyboardId() == lang.keyboardId
            } ?: return

            // Converting to a set drops duplicates before the new keyboard is appended.
            val preferredKeyboards = j.b(a).toSet() + keyboardToAdd
            // Favorites may only change while no connection is established; otherwise this throws
            // instead of returning false.
            val setFavoritesSucceeded = if (MySpinServerSDK.sharedInstance().isConnected()) {
                throw NotAvailableDuringMySpinConnectionException("You must not set the preferred keyboards during an established connection!")
            } else {
                j.a(a, preferredKeyboards)
            }
            if (setFavoritesSucceeded) {
                ResourcesFlusher.b().d()
            }
        }
    }


}
