package com.bosch.myspin.serverimpl.service.analytics.rules;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AnalyticsEventProtocolConnectionRule class is used to execute analytics protocolConnection rules.
 *
 * <p>
 * The ProtocolConnectionRule rule starts and stop a protocol connection
 * event correctly and create child group for this connection event.
 */
public final class ProtocolConnectionRule extends Rule {

    @Override
    public EventGroup getEventGroup() {
        return EventGroup.PROTOCOL_CONNECTION;
    }

    /**
     * Top of the hierarchy: findParentId always returns null for this rule.
     */
    @Override
    public Rule getParentRule() {
        return null;
    }

    @Override
    public Rule getChildRule() {
        return new AppRegistrationRule();
    }

    @Override
    public Set<EventAction> getAllowedActions() {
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
        // Uses only the shared checks, with registration groups as the children to close.
        return super.execute(trigger, events);
    }
}
