/*
 * Closes open START events by writing matching STOP events. call selects the groups that hold
 * exactly one stored event whose action is not SINGULAR. For each such event that is a START, it
 * inserts a STOP that copies the app, SDK, launcher, group, language and region data. Other lone
 * events are only logged. The returned list holds all lone events that were found, not the STOP
 * events that were created.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArtificialStopTask implements Callable<List<AnalyticsEvent>> {
    public long startTime;
    public AnalyticsPersistenceHandler handler;

    public ArtificialStopTask(AnalyticsPersistenceHandler handler, long timestamp) {
        this.startTime = timestamp;
        this.handler = handler;
    }

    @Override
    public final List<AnalyticsEvent> call() throws Exception {
        // The WHERE filter applies before grouping, so a group with one START plus any SINGULAR
        // events still qualifies, and its single non-SINGULAR row is returned.
        List<AnalyticsEvent> singleUseEvents = this.handler.eventDao.queryBuilder().groupBy("groupId").having("count(*) = 1").where().not().eq("eventAction", AnalyticsAction.SINGULAR).query();
        for (AnalyticsEvent event : singleUseEvents) {
            if (event.eventAction.equals(AnalyticsAction.START)) { // We only want to create artificial stops

                AnalyticsEvent stopEvent =
                        new AnalyticsEvent(event.appId, event.appVersion, event.eventType, AnalyticsAction.STOP, event.sdkVersion, event.groupId);


                // Copy all info about the event creator to the STOP event
                stopEvent.launcherId = event.launcherId;
                stopEvent.launcherVersion = event.launcherVersion;
                stopEvent.parentGroupId = event.parentGroupId;
                stopEvent.cloudSdkVersion = event.cloudSdkVersion;

                // Artificial STOP events should always be the last event of the group -> Set timestamp to latest time possible
                long newTimestamp = Math.max(this.startTime, event.timestamp);

                // For example, a startTime of 1000 and an event timestamp of 1500 give 1500, so
                // the STOP is never earlier than its START.
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(newTimestamp);
                stopEvent.setTimestamp(date);
                stopEvent.language = event.language;
                stopEvent.region = event.region;

                AnalyticsPersistenceHandler.LOG.trace("Creating artificial {}", stopEvent);
                // The STOP is inserted without properties, so no property rows are written for it.
                handler.eventDao.create(stopEvent);
            } else {
                AnalyticsPersistenceHandler.LOG.warn("Event was not a START event, ignoring {}", event);
            }
        }
        return singleUseEvents;
    }
}
