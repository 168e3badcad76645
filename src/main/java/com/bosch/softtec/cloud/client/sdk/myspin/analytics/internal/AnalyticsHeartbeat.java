/*
 * Records a heartbeat while the cloud service runs: each run writes the current time in epoch
 * milliseconds under last_heart_beat in the analytics service's private shared preferences. A run
 * does nothing while the service is not started, and runtime errors are logged instead of thrown.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.sdk.myspin.CloudService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnalyticsHeartbeat implements Runnable {
    public static final Logger LOG = LoggerFactory.getLogger("AnalyticsHeartbeat");
    public final CloudService service;

    public AnalyticsHeartbeat(final CloudService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            if (!service.started) {
                return;
            }
            SharedPreferences sharedPreferences = service.settings.context.getSharedPreferences(
                    "com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_heart_beat", new Date().getTime());
            // commit writes to disk on the calling thread, and its boolean result is ignored.
            editor.commit();
        } catch (RuntimeException ex) {
            LOG.error(ex.getMessage(), ex);
        }
    }

}
