/*
 * Live service that stores analytics events, throwing IllegalStateException when unusable.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;

public interface AnalyticsRecorder extends LiveService {
    void record(AnalyticsEvent event) throws IllegalStateException;
}
