/*
 * Analytics settings AnalyticsService reads at activation; a null region makes its constructor
 * throw, and lastEvent is recorded then cleared.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;

public final class AnalyticsConfig implements ServiceConfig {
    /**
     * Defaults to 10; AnalyticsService uses it as the heartbeat delay in seconds.
     */
    public int batchSize;
    public boolean restoreHeartbeat;
    public boolean enabled;
    public AnalyticsEvent lastEvent;
    public Region region;

    public AnalyticsConfig(boolean enabled, Region region) {
        this.batchSize = 10;
        this.restoreHeartbeat = true;
        this.enabled = enabled;
        this.region = region;
    }
}
