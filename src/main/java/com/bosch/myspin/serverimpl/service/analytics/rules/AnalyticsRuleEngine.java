package com.bosch.myspin.serverimpl.service.analytics.rules;

import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Feeds each incoming event to the rule registered for its event group and forwards whatever
 * events that rule produces to the analytics sink. Rules see the full history in events, which is
 * reset when a protocol connection stops.
 */
public final class AnalyticsRuleEngine {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AnalyticsData;

    /**
     * Analytics sink which handles the events.
     */
    public IAnalyticsEventService analyticsSink;

    /**
     * All registered rules.
     */
    public Set<Rule> rules;

    /**
     * Events which were already processed and added.
     */
    public List<AnalyticsEvent> events;

    /**
     * @param analyticsSink analytics data sink
     */
    public AnalyticsRuleEngine(IAnalyticsEventService analyticsSink) {
        Logger.logDebug(logComponent, "AnalyticsRuleEngine/init, New engine is being created.");

        events = new ArrayList<>();
        rules = new HashSet<>();
        this.analyticsSink = analyticsSink;
    }

    /**
     * Add a new event and applies the rule.
     * @param event - event which should be added
     * @return {@code true} if the rule produced events for the given event, {@code false} otherwise
     * @throws RemoteException if error occurred
     */
    public synchronized boolean addEvent(AnalyticsEvent event) throws  RemoteException {
        Logger.logDebug(logComponent, "AnalyticsRuleEngine/addAnalyticsEvent, " + String.format("event: %s", event));

        // Throws IllegalStateException when no rule is registered for the group, so every group
        // that can arrive needs a rule in rules. The rule receives the live history list.
        final List<AnalyticsEvent> addedEvents = findRule(event.eventGroup).execute(event, events);

        for (AnalyticsEvent addedEvent: addedEvents) {
            // Produced events join the history even when no sink is set, so later rules still see
            // them.
            events.add(addedEvent);
            if (analyticsSink != null) {
                Logger.logDebug(logComponent, "AnalyticsRuleEngine/addAnalyticsEvent, send event: "
                        + addedEvent.eventGroup + "/"
                        + addedEvent.action + " app: "
                        + addedEvent.appId
                        + " to analytics");
                // A RemoteException here aborts the loop, leaving the remaining produced events
                // neither recorded nor sent, and skips the history reset below.
                analyticsSink.sendEvent(addedEvent);
            }
        }

        // Clean old events if the protocol connection was stopped.
        if (!addedEvents.isEmpty()) {
            // The history is cleared only if the stop event actually produced output; a stop the
            // rule ignored keeps the old history.
            boolean appWasStopped =  event.eventGroup == EventGroup.PROTOCOL_CONNECTION && event.action == EventAction.STOP;
            if (appWasStopped) {
                events.clear();
            }
        }

        return !addedEvents.isEmpty();
    }

    /**
     * Find a rule with the given event group and return it.
     * @param eventGroup the event group
     * @return the rule which contains the given event group
     * @throws IllegalStateException if Rule was not found
     */
    public Rule findRule(EventGroup eventGroup) throws IllegalStateException {
        // Returns the first match in HashSet iteration order, so two rules for the same group give
        // an unpredictable winner.
        for (Rule rule : rules) {
            if (rule.getEventGroup().equals(eventGroup)) {
                return rule;
            }
        }
        throw new IllegalStateException("Could not find a rule for the given event group: " + eventGroup);
    }
}
