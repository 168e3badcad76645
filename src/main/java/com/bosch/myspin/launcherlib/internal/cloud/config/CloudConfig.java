package com.bosch.myspin.launcherlib.internal.cloud.config;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bosch.myspin.launcherlib.internal.WhitelistEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration for cloud flavor.
 */
public final class CloudConfig {
    /** Store for current state of cloud configuration. */
    @SuppressLint("StaticFieldLeak")
    public static CloudConfig instance = null;

    /** List of whitelist entries. */
    public List<WhitelistEntry> whitelistEntries;

    /** Application context. */
    public Context context;

    /**
     * Create a cloud configuration.
     *
     * @param context The application context
     */
    public CloudConfig(final Context context) {
        // Keeps the application context, not the caller's, since the instance lives in a static
        // field.
        this.context = context.getApplicationContext();
    }

    /**
     * Get a instance of cloud configuration.
     *
     * @param context The application context
     * @return The instance
     */
    public static CloudConfig getInstance(final Context context) {
        // Lazy singleton without locking; two threads racing here can each build an instance, and
        // later contexts passed in are ignored.
        if (instance == null) {
            instance = new CloudConfig(context);
        }
        return instance;
    }

    /**
     * Parse a whitelist entry.
     *
     * @param json The entry as JSON string
     * @return The parsed entry
     */
    public static WhitelistEntry parseWhitelistEntry(final String json) throws JSONException {
        // Unescapes backslash-quoted quotes first, so an entry embedded as an escaped string still
        // parses.
        String jsonString = json.replaceAll("\\\\\"", "\"");
        JSONObject entryJson = new JSONObject(jsonString);

        // getString and getJSONArray throw JSONException when a key is missing; there are no
        // defaults.
        String name = entryJson.getString("whitelistName");
        String packageName = entryJson.getString("displayName");
        JSONArray options = entryJson.getJSONArray("options");

        int flags = 0;

        // Option flags: touch = 1, focus = 2
        for (int index = 0; index < options.length(); index++) {
            String option = options.getString(index);
            if ("touch".equals(option)) {
                flags |= 1;
            } else if ("focus".equals(option)) {
                flags |= 2;
            }
        }
        return new WhitelistEntry(name, packageName, flags);
    }


}
