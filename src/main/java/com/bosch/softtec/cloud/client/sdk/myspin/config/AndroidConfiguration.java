/*
 * Builds the cloud connection settings from the SETTINGS shared preferences, taking each value
 * from app resources when the preference is missing. It then loads the truststore resource with
 * its password into the connection config.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bosch.softtec.cloud.client.config.GatewayConfig;

import yandex.auto.mobile.R;

public final class AndroidConfiguration extends com.bosch.softtec.cloud.client.sdk.myspin.config.CloudServiceConfiguration {
    /**
     * Preferences whose values override the cloud settings of res/values/cloud.xml.
     */
    public static final String SETTINGS = "com.bosch.softtec.cloud.client.settings";

    public AndroidConfiguration(Context context) {
        super(context);
        final GatewayConfig config = new GatewayConfig();
        // Must be set before loadKeyStore runs, because that call writes the keystore into
        // clientConfig.
        this.clientConfig = config;

        final SharedPreferences preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        final Resources resources = context.getResources();
        // A stored value is split on commas: "a,b" gives two gateways, and a stored empty string
        // gives one empty entry rather than none.
        config.gateways = preferences.contains("cloud_gateways")
                ? preferences.getString("cloud_gateways", "").split(",")
                : resources.getStringArray(R.array.cloud_gateways);
        config.secure = preferences.getBoolean("cloud_secure", resources.getBoolean(R.bool.cloud_secure));
        config.routingKey = preferences.getString("cloud_routing_key", resources.getString(R.string.cloud_routing_key));
        config.username = preferences.getString("cloud_username", resources.getString(R.string.cloud_username));
        config.password = preferences.getString("cloud_password", resources.getString(R.string.cloud_password));
        config.genericUser = preferences.getBoolean("cloud_generic_user", resources.getBoolean(R.bool.cloud_generic_user));
        // Credentials are persisted exactly when the generic user is enabled.
        config.persistCredentials = config.genericUser;
        config.communicationEnabled = preferences.getBoolean("cloud_communication_enabled",
                resources.getBoolean(R.bool.cloud_communication_enabled));
        this.customerId = preferences.getString("cloud_customer_id", resources.getString(R.string.cloud_customer_id));
        this.launcherId = preferences.getString("cloud_launcher_id", resources.getString(R.string.cloud_launcher_id));
        this.launcherVersion = preferences.getString("cloud_launcher_version", resources.getString(R.string.cloud_launcher_version));
        loadKeyStore(R.raw.cloud_truststore,
                preferences.getString("cloud_keystore_password", resources.getString(R.string.cloud_keystore_password)));
    }

    /**
     * Copies through CloudServiceConfiguration, which duplicates the connection config and reloads
     * the keystore.
     */
    public AndroidConfiguration(AndroidConfiguration other) {
        super(other);
    }
}
