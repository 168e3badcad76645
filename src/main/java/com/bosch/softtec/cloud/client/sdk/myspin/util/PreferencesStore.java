/*
 * Wraps one private shared-preferences file, buffering writes and removals in a single lazily
 * created editor that stays pending until commit applies and discards it.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.service.CloudClientMarker;

public final class PreferencesStore implements CloudClientMarker {

  public SharedPreferences preferences;
  public SharedPreferences.Editor editor;

  public PreferencesStore(Context context) {

    preferences = context.getSharedPreferences("com.bosch.softtec.cloud.client.core",
        Context.MODE_PRIVATE);
  }

  public String getString(String key, String defaultValue) {

    // A missing key gives defaultValue.
    return preferences.getString(key, defaultValue);
  }

  public void putString(String key, String value) {

    if (editor == null) {
      editor = preferences.edit();
    }

    editor.putString(key, value);

  }

  public String getAndRemove(String key) {

    if (editor == null) {
      editor = preferences.edit();
    }

    // Reads the committed value, so the removal below only takes effect once commit is called.
    String value = preferences.getString(key, null);
    editor.remove(key);

    return value;
  }

  public boolean commit() {

    // Returns false when nothing was buffered since the last commit.
    boolean success = false;

    if (editor != null) {
      success = editor.commit();

      editor = null;
    }

    return success;
  }
}
