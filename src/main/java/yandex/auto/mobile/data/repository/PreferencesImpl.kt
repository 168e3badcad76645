/*
 * Stores onboarding flags, an installed-app count, a whitelist flag and the selected car model in
 * one private shared-preferences file. Each setter opens an editor, writes one key and calls
 * apply. Each getter reads the same key and falls back to the default from the matching Pair,
 * where first is the key and second the default. The pairs are declared after the methods but are
 * set up in the constructor, before any method can run.
 */
package yandex.auto.mobile.data.repository

import android.content.Context
import android.content.SharedPreferences
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences

class PreferencesImpl(context: Context) : Preferences {

    /**
     * Every key below lives in this single named file, so clearing it resets all stored values
     * together.
     */
    var preferences: SharedPreferences =
        context.getSharedPreferences("Bosch", Context.MODE_PRIVATE)

    override fun setNotFirstStart(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(notFirstStartPref.first, value)
            // apply writes to disk asynchronously, but the next getter already sees the new value
            // in memory.
            apply()
        }
    }

    override fun getNotFirstStart(): Boolean {
        return preferences.getBoolean(notFirstStartPref.first, notFirstStartPref.second)
    }

    override fun setNotFirstStartBluetoothScreen(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(notFirstStartBluetoothScreenPref.first, value)
            apply()
        }
    }

    override fun getNotFirstStartBluetoothScreen(): Boolean {
        return preferences.getBoolean(
            notFirstStartBluetoothScreenPref.first,
            notFirstStartBluetoothScreenPref.second
        )
    }

    override fun setNotFirstStartPhoneScreen(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(notFirstStartPhoneScreenPref.first, value)
            apply()
        }
    }

    override fun getNotFirstStartPhoneScreen(): Boolean {
        return preferences.getBoolean(
            notFirstStartPhoneScreenPref.first,
            notFirstStartPhoneScreenPref.second
        )
    }

    override fun setNumberOfInstalledApps(value: Int) {
        with(preferences.edit()) {
            putInt(numberOfInstalledAppsPref.first, value)
            apply()
        }
    }

    /**
     * Returns 0 until a count has been stored.
     */
    fun getNumberOfInstalledApps(): Int {
        return preferences.getInt(
            numberOfInstalledAppsPref.first,
            numberOfInstalledAppsPref.second
        )
    }

    override fun setFirstUpdateWhiteList(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(firstUpdateWhitelistPref.first, value)
            apply()
        }
    }

    /**
     * This flag defaults to true, while the first-start flags default to false.
     */
    override fun getFirstUpdateWhiteList(): Boolean {
        return preferences.getBoolean(
            firstUpdateWhitelistPref.first,
            firstUpdateWhitelistPref.second
        )
    }

    override fun setModel(value: Auto.Model) {
        with(preferences.edit()) {
            // Stores the enum constant's name, which getModel turns back into the constant with
            // valueOf.
            putString(autoTypePref.first, value.name)
            apply()
        }
    }

    override fun getModel(): Auto.Model {
        val value = preferences.getString(autoTypePref.first, autoTypePref.second)
        // A missing key yields the empty default and so NONE; a stored name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        return if (value != null && value.isNotEmpty()) Auto.Model.valueOf(value) else Auto.Model.NONE
    }

    val autoTypePref = Pair("AUTO_MODEL_TYPE_PREF", "")
    val firstUpdateWhitelistPref = Pair("FIRST_UPDATE_WHITELIST_PREF", true)
    val notFirstStartPref = Pair("NOT_FIRST_START_PREF", false)
    val numberOfInstalledAppsPref = Pair("NUMBER_OF_INSTALLED_APPS_PREF", 0)
    val notFirstStartBluetoothScreenPref = Pair("NOT_FIRST_START_BLUETOOTH_SCREEN_PREF", false)
    val notFirstStartPhoneScreenPref = Pair("NOT_FIRST_START_PHONE_SCREEN_PREF", false)
}
