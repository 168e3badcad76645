/*
 * Pairs an analytics request with the database ids of the events it carries, so those ids can be
 * deleted or removed from the in-flight set when the upload ends.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsRequest;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TClientEvents;

import java.util.Locale;
import java.util.Set;

public final class PendingAnalyticsData {
    public TAnalyticsRequest request;
    public Set<Long> ids;

    public PendingAnalyticsData(TAnalyticsRequest request, Set<Long> ids) {
        this.request = request;
        this.ids = ids;
    }

    @Override
    public final String toString() {

        // Counts events over all batches and treats a null request, batch list or event list as
        // zero; for example, batches with 2 events and with null events give 2.
        int counter = 0;
        if (this.request != null && this.request.clientEvents != null) {
            for (TClientEvents clientEvents : this.request.clientEvents) {
                counter += (clientEvents.events == null ? 0 : clientEvents.events.size());
            }
        }

        return String.format(Locale.US, "PendingAnalyticsData[events=%s, id(s)=%s]", counter, this.ids);
    }
}
