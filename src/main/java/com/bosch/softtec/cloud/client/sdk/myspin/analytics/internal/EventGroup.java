/*
 * Holds the events uploaded together as one batch; collectIds returns their database ids as a set,
 * so a repeated id appears only once.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EventGroup {
    public List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();

    public final Set<Long> collectIds() {
        Set<Long> ids = new HashSet<Long>();
        for (AnalyticsEvent event : events) {
            ids.add(event.id);
        }
        return ids;
    }

}
