package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsRequest;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TClientEvents;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Turns the queried event groups into upload request entries and passes on the ids that were
 * added.
 */
public final class UploadResultCallback implements Callback2 {
    public Set<Long> ids;
    public TAnalyticsRequest request;
    public Callback2 callback;

    /**
     * The handler argument is not kept.
     */
    public UploadResultCallback(AnalyticsPersistenceHandler handler, Set<Long> ids, TAnalyticsRequest request, Callback2 callback) {
        this.ids = ids;
        this.request = request;
        this.callback = callback;
    }


    @Override
    public final void onFailure(Exception e) {
        AnalyticsPersistenceHandler.LOG.warn("Error loading client events: " + e.getLocalizedMessage(), e);
        // Failures are passed on unchanged after logging.
        this.callback.onFailure(e);
    }

    @Override
    public final void onSuccess(Object o) {
        // Expects the List<EventGroup> result of QueryEventGroupsTask; any other type fails the
        // cast.
        List<EventGroup> eventGroups = (List<EventGroup>) o;
        List<Long> successfulIds = new ArrayList<Long>();

        for (EventGroup group : eventGroups) {
            // Drop events whose id is already part of the given id set
            Iterator<AnalyticsEvent> iterator = group.events.iterator();
            while (iterator.hasNext()) {
                AnalyticsEvent event = iterator.next();
                if (this.ids.contains(event.id)) {
                    iterator.remove();
                }
            }

            // Fill upload request
            if (!group.events.isEmpty()) {
                TClientEvents clientEvents1 = createTClientEvents(group.events);
                this.request.clientEvents.add(clientEvents1);
                successfulIds.addAll(group.collectIds());
            }
        }

        // Success callback is only called with event-ids that were successfully added to upload-request
        this.callback.onSuccess(successfulIds);
    }

    /**
     * Create TClientEvents object from a list of events. So far all events in the list must have the same appId, appVersion and sdkVersion
     * Throws IllegalArgumentException if not all events fulfill these requirements
     *
     * @param events
     * @return new TClientEvents object with entries from events
     */
    private TClientEvents createTClientEvents(List<AnalyticsEvent> events) {
        if (events.isEmpty()) {
            throw new IllegalArgumentException("List of events is empty!");
        }

        TClientEvents clientEvents = new TClientEvents();
        clientEvents.appID = events.get(0).appId;
        clientEvents.appVersion = events.get(0).appVersion;
        clientEvents.sdkVersion = events.get(0).sdkVersion;

        ArrayList<TEvent> tEvents = new ArrayList<TEvent>();
        for (AnalyticsEvent event : events) {
            if (!clientEvents.appID.equals(event.appId)) {
                throw new IllegalArgumentException("List of events contains events with different App Ids!");
            } else if (!clientEvents.appVersion.equals(event.appVersion)) {
                throw new IllegalArgumentException("List of events contains events with different App Versions!");
            } else if (!clientEvents.sdkVersion.equals(event.sdkVersion)) {
                throw new IllegalArgumentException("List of events contains events with different SDK Versions!");
            }

            try {
                // Events that cannot be converted are left out, but their ids are still reported
                // as added.
                tEvents.add(CoordinateUtils.toThrift(event));
            } catch (IllegalArgumentException e) {
                // Ignore this event for upload
            }
        }

        // When no event converts, events is never assigned on the returned object.
        if (!tEvents.isEmpty()) {
            clientEvents.events = tEvents;
        }
        return clientEvents;
    }
}
