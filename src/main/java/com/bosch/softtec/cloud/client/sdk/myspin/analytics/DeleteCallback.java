/*
 * Storage callback that does nothing on success and logs a warning through AnalyticsService's
 * logger on failure; the service argument is not kept.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;

public final class DeleteCallback implements Callback2 {
    public DeleteCallback(AnalyticsService service) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Exception e) {
        AnalyticsService.logger.warn("Couldn't delete client events that have already been sent to the cloud: " + e.getLocalizedMessage(), e);
    }
}
