/*
 * Persists one event, then each of its properties, linking every property to the event through the
 * id that create assigns to the event. The event must be created first because its id is needed
 * before the properties are written, and its properties list must not be null.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;

import java.util.concurrent.Callable;

public final class SaveEventTask implements Callable<AnalyticsEvent> {
    public AnalyticsEvent event;
    public AnalyticsPersistenceHandler handler;

    public SaveEventTask(AnalyticsPersistenceHandler handler, AnalyticsEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final AnalyticsEvent call() throws Exception {
        handler.eventDao.create(event);
        for (AnalyticsEventProperty property : event.properties) {
            property.eventId = event.id;
            handler.propertyDao.create(property);
        }

        return event;
    }
}
