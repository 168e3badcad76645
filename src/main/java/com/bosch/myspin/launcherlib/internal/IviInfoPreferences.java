package com.bosch.myspin.launcherlib.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bosch.myspin.serversdk.IviInfoListener;

/**
 * This class provides convenient access to the SharedPreferences of the launcher library.
 * It also stores the IVI information it receives in these SharedPreferences.
 */
public final class IviInfoPreferences implements IviInfoListener {

    /**
     * Singleton instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static IviInfoPreferences sInstance;
    /**
     * The SharedPreferences with which we sync.
     */
    public SharedPreferences preferences;
    /**
     * A context that was used to instantiate the SharedPreferences.
     */
    public Context context;

    /**
     * Constructor.
     *
     * @param c The context used to instantiate the {@link #context}.
     */
    public IviInfoPreferences(final Context c) {
        // Keeps the application context, which lives as long as the process, so the static
        // singleton holds no Activity.
        this.context = c.getApplicationContext();
        // Every instance reads and writes this one private preferences file.
        preferences = context.getSharedPreferences("com.bosch.myspin.launcherlib.LAUNCHER_LIB_SHARED_PREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * @param c non null Context to retrieve a {@link SharedPreferences} instance.
     * @return The singleton instance of IviInfoPreferences.
     */
    public static IviInfoPreferences getInstance(final Context c) {
        // Not synchronized, so two threads calling at once can each create an instance; both still
        // use the same file.
        if (sInstance == null) {
            sInstance = new IviInfoPreferences(c.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Set/update the favorite navigation app package in the shared preferences. <br>
     * Only one favorite navigation package is stored; <code>null</code> removes it.
     *
     * @param packageName The app package name.
     */
    public final void setFavoriteNavigationPackage(final String packageName) {
        if (packageName == null) {
            // A null name removes the key instead of storing null.
            preferences.edit().remove("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE").apply();
        } else {
            preferences.edit().putString("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE", packageName).apply();
        }
    }

    /**
     * Clears all information about the current IVI from the {@link SharedPreferences}
     * that has been stored earlier (e.g. by {@link #onIviInfoAvailable(android.os.Bundle)}
     */
    @SuppressLint("ApplySharedPref")
    public final void clearIviInfo() {
        // Only the IVI keys are removed; the favorite navigation package and the preferred region
        // remain.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION");
        editor.remove("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME");
        editor.remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E");
        editor.remove("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F");
        // Written synchronously, so the removal is on disk before this method returns.
        editor.commit();
    }

    @Override
    public final void onIviInfoAvailable(final Bundle ivi) {
        // Clears first so values missing from the new bundle do not remain from an earlier IVI.
        clearIviInfo();
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : ivi.keySet()) {
            // getString returns null when a value is not a String; such entries are skipped like
            // empty ones.
            String value = ivi.getString(key);
            if (value != null && !value.isEmpty()) {
                // Each known extra is mapped to its own preference key; keys not listed are
                // ignored.
                switch (key) {
                    case "com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION":
                        editor.putString("com.bosch.myspin.PREF_IVI_PROTOCOL_VERSION", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION":
                        editor.putString("com.bosch.myspin.PREF_IVI_MAINMICRO_VERSION", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION":
                        editor.putString("com.bosch.myspin.PREF_IVI_SUBMICRO_VERSION", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION":
                        editor.putString("com.bosch.myspin.PREF_IVI_CANSIGNAL_VERSION", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME":
                        editor.putString("com.bosch.myspin.PREF_IVI_INFOTAINMENT_NAME", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E":
                        editor.putString("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_E", value);
                        break;
                    case "com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F":
                        editor.putString("com.bosch.myspin.PREF_IVI_FIRMWARE_VERSION_F", value);
                        break;
                }
            }
        }
        // Written asynchronously; the clear before it has already been committed, so the old
        // values cannot come back.
        editor.apply();
    }
}
