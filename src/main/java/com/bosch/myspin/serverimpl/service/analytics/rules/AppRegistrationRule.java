/*
 * Validates app registration START and STOP events with the shared base checks and links each
 * accepted START to the currently open protocol connection group. A START with no open connection
 * is dropped.
 */
package com.bosch.myspin.serverimpl.service.analytics.rules;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AnalyticsEventAppRegistrationRule class is used to execute analytics appRegistration rules.
 */
public final class AppRegistrationRule extends Rule {

    @Override
    public EventGroup getEventGroup() {
        return EventGroup.APP_REGISTRATION;
    }

    @Override
    public Rule getParentRule() {
        return new ProtocolConnectionRule();
    }

    @Override
    public Rule getChildRule() {
        return new AppVisibilityRule();
    }

    @Override
    public Set<EventAction> getAllowedActions() {
        // SINGULAR is absent, so the base execute drops singular registration events.
        return new HashSet<>(Arrays.asList(EventAction.START, EventAction.STOP));
    }

    /**
     * Executes the rule for trigger elements.
     *
     * @param trigger
     *     {@link AnalyticsEvent} trigger
     * @param events
     *     List of {@link AnalyticsEvent}'s for analyzing
     * @return List of AnalyticsEvents
     */
    @Override
    public List<AnalyticsEvent> execute(AnalyticsEvent trigger, List<AnalyticsEvent> events) {
        List<AnalyticsEvent> analyticsEvents = super.execute(trigger, events);
        if (analyticsEvents.isEmpty()) {
            return analyticsEvents;
        }
        // stop events have no parent
        if (EventAction.STOP.equals(trigger.action)) {
            // A STOP already carries the group and parent ids that the base copied from its
            // matching START.
            return analyticsEvents;
        }
        // find parent
        String parentId = findParentId(trigger, events, false);
        if (null == parentId) {
            Logger.logDebug(Logger.LogComponent.AnalyticsData, "AnalyticsEventAppRegistrationRule/execute, " +
                String.format("event: %s | parent could not be found, dropping event.", trigger));
            return Collections.emptyList();
        }
        // Set only after super.execute, whose checks reject a trigger that already carries a
        // parent id.
        trigger.parentGroupId = parentId;
        return analyticsEvents;
    }
}
