/*
 * Builds upload batches from stored events and prunes groups that cannot be sent. For each
 * distinct combination of SDK version, app id and app version, it loads every groupId and then the
 * events of that group. A lone SINGULAR event, or a pair of events with different non-SINGULAR
 * actions, is loaded with its properties and added to the batch. A lone non-SINGULAR event is left
 * in place, while a pair with equal actions or a SINGULAR member, and any group of three or more,
 * is deleted together with its properties. Only non-empty batches are returned, at most one per
 * combination.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.j256.ormlite.stmt.PreparedQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryEventGroupsTask implements Callable<List<EventGroup>> {
    public AnalyticsPersistenceHandler handler;

    public QueryEventGroupsTask(AnalyticsPersistenceHandler handler) {
        this.handler = handler;
    }

    @Override
    public final List<EventGroup> call() throws Exception {
        List<EventGroup> toSend = new ArrayList<EventGroup>();
        // Grouping by the three columns yields one representative row per combination; only its
        // sdkVersion, appId and appVersion are used below.
        PreparedQuery<AnalyticsEvent> sdkVersionQuery = handler.eventDao.queryBuilder().groupBy("sdkVersion").groupBy("appId").groupBy("appVersion").prepare();


        for (AnalyticsEvent event : handler.eventDao.query(sdkVersionQuery)) {
            EventGroup group = new EventGroup();
            String sdkVersion = event.sdkVersion;

            // Returns one row per groupId within this combination; the full group is then loaded
            // by the next query.
            PreparedQuery<AnalyticsEvent> groupIdsQuery =
                    handler.eventDao.queryBuilder().groupBy("groupId").where().eq("sdkVersion", event.sdkVersion).and().eq("appId", event.appId).and().eq("appVersion", event.appVersion).prepare();

            for (AnalyticsEvent groupEvent : handler.eventDao.query(groupIdsQuery)) {

                // Filtering on all four columns keeps events that share a groupId but belong to
                // another app or version out of this group.
                PreparedQuery<AnalyticsEvent> eventsQuery = handler.eventDao.queryBuilder().where().eq("sdkVersion", groupEvent.sdkVersion).and().eq("appId", groupEvent.appId).and().eq("appVersion", groupEvent.appVersion).and().eq("groupId", groupEvent.groupId).prepare();
                List<AnalyticsEvent> events = handler.eventDao.query(eventsQuery);

                int size = events.size();
                switch (size) {
                    case 0:
                        break;
                    case 1:
                        // A single event is only sent if it is singular, otherwise it is left untouched
                        if (!events.get(0).eventAction.equals(AnalyticsAction.SINGULAR)) {
                            // continue skips to the next groupId, leaving the lone event and its
                            // properties stored.
                            continue;
                        }
                        for (AnalyticsEvent eventWithProps : events) {
                            eventWithProps.properties = handler.propertyDao.queryForEq("eventId", eventWithProps.id);
                        }
                        group.events.addAll(events);
                        break;
                    case 2:
                        // Two events are sent if their actions differ and neither is singular (e.g. start and stop),
                        // otherwise the group is flushed
                        if (!events.get(0).eventAction.equals(events.get(1).eventAction) &&
                                !events.get(0).eventAction.equals(AnalyticsAction.SINGULAR) &&
                                !events.get(1).eventAction.equals(AnalyticsAction.SINGULAR)
                                ) {
                            // For example, START and STOP are sent, while START and START, or
                            // START and SINGULAR, fall to the else branch and are deleted.
                            for (AnalyticsEvent eventWithProps : events) {
                                eventWithProps.properties = handler.propertyDao.queryForEq("eventId", eventWithProps.id);
                            }
                            group.events.addAll(events);
                        } else {
                            // Events are deleted before their properties; the loaded ids still
                            // locate the property rows.
                            handler.eventDao.delete(events);
                            for (AnalyticsEvent dummy : events) {
                                handler.propertyDao.delete(handler.propertyDao.queryForEq("eventId", dummy.id));
                            }
                        }
                        break;
                    default:
                        // Flush groups with more than two events
                        handler.eventDao.delete(events);
                        for (AnalyticsEvent dummy : events) {
                            handler.propertyDao.delete(handler.propertyDao.queryForEq("eventId", dummy.id));
                        }
                }

            }

            // The size check drops combinations whose groups were all skipped or deleted.
            if (group.events != null && group.events.size() > 0) {
                toSend.add(group);
            }
        }

        return toSend;
    }
}
