package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.launcherlib.internal.cloud.config.CloudConfig;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reads the whitelist entries bundled in the resources; the first one is the current whitelist.
 */
public final class WhitelistRepository {

    public final Context context;

    public WhitelistRepository(final Context context) {
        this.context = context.getApplicationContext();
    }

    public WhitelistEntry getCurrentWhitelist() {
        CloudConfig config = CloudConfig.getInstance(context);
        if (config.whitelistEntries == null) {
            ArrayList<WhitelistEntry> entries = new ArrayList<>();
            try {
                for (String json : context.getResources().getStringArray(R.array.whitelist_entries)) {
                    entries.add(CloudConfig.parseWhitelistEntry(json));
                }
            } catch (JSONException e) {
                throw new IllegalStateException("The bundled whitelist entries are broken", e);
            }
            config.whitelistEntries = entries;
        }
        return config.whitelistEntries.get(0);
    }
}
