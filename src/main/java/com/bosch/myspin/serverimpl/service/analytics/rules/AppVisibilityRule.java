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
 * AnalyticsEventAppVisibilityRule class is used to execute analytics appVisibility rules.
 *
 * <p>
 * The AppVisibilityRule rule starts and stops a visibility
 * event correctly and create a child and parent group for this visibility event.
 */
public final class AppVisibilityRule extends Rule {

    /**
     * Log component used by this rule's messages.
     */
    public static final Logger.LogComponent log = Logger.LogComponent.AnalyticsData;

    @Override
    public EventGroup getEventGroup() {
        return EventGroup.APP_VISIBILITY;
    }

    @Override
    public Rule getParentRule() {
        return new AppRegistrationRule();
    }

    /**
     * Visibility is the deepest level, so closing it never closes child groups.
     */
    @Override
    public Rule getChildRule() {
        return null;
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
     * @return List of AnalyticsEvents.
     */
    @Override
    public List<AnalyticsEvent> execute(AnalyticsEvent trigger, List<AnalyticsEvent> events) {
        List<AnalyticsEvent> analyticsEvents = super.execute(trigger, events);
        if (analyticsEvents.isEmpty()) {
            return analyticsEvents;
        }

        // STOP events need no further handling
        if (EventAction.STOP.equals(trigger.action)) {
            return analyticsEvents;
        }

        // check all events if trigger group is still open and if yes, create a STOP event for it
        {
            // find the START that follows the last closed START and has no STOP yet
            AnalyticsEvent startWithoutStop = null;
            // Walks the sorted history and ends with the last visibility START whose groupId has
            // no STOP. A later START that is closed resets the result to null.
            for (AnalyticsEvent event : events) {
                if (event.eventGroup == EventGroup.APP_VISIBILITY
                    && event.action == EventAction.START) {
                    boolean isLastStart = true;
                    for (AnalyticsEvent checkStopEvent : events) {
                        if (checkStopEvent.action == EventAction.STOP) {
                            if (checkStopEvent.groupId != null && event.groupId != null) {
                                // Only a matching groupId ends the search; events without a
                                // groupId never count as a STOP for this START.
                                isLastStart = !checkStopEvent.groupId.equals(event.groupId);
                                if (!isLastStart) {
                                    break;
                                }
                            }
                        }
                    }
                    if (isLastStart) {
                        startWithoutStop = event;
                    } else {
                        startWithoutStop = null;
                    }
                }
            }
            // if still no stop is found for it, create a stop
            if (startWithoutStop != null) {
                Logger.logDebug(log, "AnalyticsEventAppVisibilityRule/execute, "
                    + "will automatically create STOP event for still open START");
                // create a STOP event for it
                AnalyticsEvent stopEvent = new AnalyticsEvent(
                    EventGroup.APP_VISIBILITY,
                    EventAction.STOP,
                    startWithoutStop.sdkVersion
                );
                stopEvent.appId = startWithoutStop.appId;
                stopEvent.appVersion = startWithoutStop.appVersion;
                // The automatic STOP takes the trigger's time, so the new START does not come
                // before it.
                stopEvent.created = trigger.created;
                // HINT: calling execute again assures a valid event
                List<AnalyticsEvent> executedStopEvents = this.execute(stopEvent, events);
                if (executedStopEvents.size() == 0) {
                    Logger.logDebug(log, "AnalyticsEventAppVisibilityRule/execute, "
                        + String.format("event: %s | STOP event for the previous visible app could not be created.", trigger));
                    return Collections.emptyList();
                }
                Logger.logDebug(log, "AnalyticsEventAppVisibilityRule/execute, "
                    + String.format("event: %s | previous visible app group was closed (a STOP event was generated).", trigger));
                // Inserted at the front so the old group is closed before the new START in the
                // result.
                analyticsEvents.addAll(0, executedStopEvents);
            }
        }

        // Here parents must belong to the same app, unlike in the registration rule.
        String parentId = findParentId(trigger, events, true);
        if (parentId == null) {
            Logger.logDebug(log, "AnalyticsEventAppVisibilityRule/execute, "
                + String.format("event: %s | no parent found for new visible app, generating a new parent).", trigger));
            // create a parent START event when no parent is open
            AnalyticsEvent parentEvent = new AnalyticsEvent(
                EventGroup.APP_REGISTRATION,
                EventAction.START,
                trigger.sdkVersion
            );
            parentEvent.appId = trigger.appId;
            parentEvent.created = trigger.created;
            parentEvent.appVersion = trigger.appVersion;
            AppRegistrationRule appRegistrationRule = new AppRegistrationRule();
            // The registration rule may drop the new parent, for example when no protocol
            // connection is open. The trigger is then dropped too.
            List<AnalyticsEvent> parentEvents = appRegistrationRule.execute(parentEvent, events);
            if (parentEvents.isEmpty()) {
                return Collections.emptyList();
            }
            analyticsEvents.addAll(parentEvents);
            // The groupId was assigned to parentEvent by Rule.execute when it accepted the START.
            parentId = parentEvent.groupId;
        }
        trigger.parentGroupId = parentId;
        return analyticsEvents;
    }
}
