package com.bosch.softtec.cloud.client.sdk.myspin.config;

import android.content.Context;

import com.bosch.softtec.cloud.client.config.GatewayConfig;

public final class AndroidConfiguration extends com.bosch.softtec.cloud.client.sdk.myspin.config.CloudServiceConfiguration {
    public AndroidConfiguration(Context context) {
        super(context);
        // A fresh configuration needs its own ConnectionConfig, since the base constructor leaves
        // clientConfig unset.
        this.clientConfig = new GatewayConfig();
    }

    public AndroidConfiguration(AndroidConfiguration other) {
        super(other);
    }
}
