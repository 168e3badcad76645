package com.bosch.myspin.serverimpl.service.analytics.rules;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Abstract rules to implement other rules.
 *
 * <p>
 * These rules execute on the analytics data.
 */
public abstract class Rule {

    /** Logger to log events. */
    public static final Logger.LogComponent log = Logger.LogComponent.AnalyticsData;

    /**
     *  Comparator to order events by their creation time.
     */
    private static final class TimestampComparator implements Comparator {
        /**
         * Both events need a non-null created, or compareTo throws NullPointerException.
         */
        @Override
        public int compare(Object o1, Object o2) {
            final AnalyticsEvent o1Entry = (AnalyticsEvent) o1;
            final AnalyticsEvent o2Entry = (AnalyticsEvent) o2;
            return o1Entry.created.compareTo(o2Entry.created);
        }
    }

    /**
     * Event group that this rule checks and counts.
     */
    public abstract EventGroup getEventGroup();

    public abstract Rule getParentRule();

    public abstract Rule getChildRule();

    public abstract Set<EventAction> getAllowedActions();

    /**
     * Validates the trigger and closes open child groups.
     *
     * @param trigger
     *     {@link AnalyticsEvent} trigger
     * @param events
     *     List of {@link AnalyticsEvent}'s for analyzing
     * @return the resulting events, or an empty list if the trigger was dropped.
     */
    public List<AnalyticsEvent> execute(AnalyticsEvent trigger, List<AnalyticsEvent> events) {
        // sort all events ascending
        Collections.sort(events, new TimestampComparator());

        // global checks for trigger group
        if (trigger.groupId != null
            || trigger.parentGroupId != null
            || !getAllowedActions().contains(trigger.action)
            || trigger.created == null) {
            // A trigger must arrive without group ids, because this method assigns them. It also
            // needs an allowed action and a creation time.
            Logger.logDebug(log, String.format("AnalyticsEventRule/execute, event: %s | has invalid parameter, dropping event", trigger));
            return Collections.emptyList();
        }

        // check rules for trigger
        int starts = 0;
        // Counts STARTs and STOPs in the same group. A null appId on either side matches any app.
        int stops = 0;
        AnalyticsEvent lastStop = null;
        AnalyticsEvent lastStart = null;
        for (AnalyticsEvent event : events) {
            // check if relevant for trigger in case of same eventGroup for counting START and STOP events
            boolean isSameGroup = event.eventGroup != null
                    && trigger.eventGroup != null
                    && event.eventGroup.equals(trigger.eventGroup)
                    && (event.appId == null || trigger.appId == null || event.appId.equals(trigger.appId));
            if (!isSameGroup) {
                continue;
            }
            // handle open starts / stops to give rule feedback
            if (EventAction.START.equals(event.action)) {
                lastStart = event;
                starts++;
            } else if (EventAction.STOP.equals(event.action)) {
                lastStop = event;
                stops++;
            }
        }
        // A START is accepted only when every earlier START is closed and it does not come before
        // the last STOP.
        if (EventAction.START.equals(trigger.action)) {
            // check if open START already exists
            if (starts != stops) {
                Logger.logDebug(log, String.format("AnalyticsEventRule/execute, event: %s | open START for event"
                        + " already exists, dropping event", trigger));
                return Collections.emptyList();
            }
            // make sure the START/STOP pair does not overlap with the last one
            if (lastStop != null && trigger.created.before(lastStop.created)) {
                Logger.logDebug(log, String.format("AnalyticsEventRule/execute, event: %s | before last STOP"
                        + ", dropping event", trigger));
                return Collections.emptyList();
            }
            // create new group for start trigger
            trigger.groupId = UUID.randomUUID().toString();
        }
        if (EventAction.STOP.equals(trigger.action)) {
            // check if open START already exists
            if (starts <= stops) {
                Logger.logDebug(log, String.format("AnalyticsEventRule/execute, event: %s | no open START found"
                    + ", dropping event", trigger));
                return Collections.emptyList();
            }
            // make sure the START/STOP pair does not overlap with the last one
            if (lastStart != null && trigger.created.before(lastStart.created)) {
                Logger.logDebug(log, String.format("AnalyticsEventRule/execute, event: %s | before last START"
                    + ", dropping event", trigger));
                return Collections.emptyList();
            }
            // match relation in group of the current trigger event
            if (lastStart != null) {
                // The STOP takes the ids of the most recent START, which joins it to that group.
                trigger.groupId = lastStart.groupId;
                trigger.parentGroupId = lastStart.parentGroupId;
            }
        }

        // collect the child groups of the trigger's group that are still open
        ArrayList<AnalyticsEvent> openGroups = new ArrayList<>();

        // Walks the history in time order and keeps the child STARTs of the trigger's group whose
        // STOP has not appeared yet.
        for (AnalyticsEvent analyticsEvent : events) {
            // only consider children of current triggers group
            boolean isChildGroup = analyticsEvent.parentGroupId != null
                    && trigger.groupId != null
                    && analyticsEvent.parentGroupId.equals(trigger.groupId);
            if (!isChildGroup) {
                continue;
            }
            // handle open starts / stops to give rule feedback
            if (EventAction.START.equals(analyticsEvent.action)) {
                openGroups.add(analyticsEvent);
            }
            if (EventAction.STOP.equals(analyticsEvent.action)) {
                ArrayList<AnalyticsEvent> remove = new ArrayList<>();
                for (AnalyticsEvent openGroup : openGroups) {
                    // Child STARTs always have a groupId, because execute assigned one when
                    // accepting them.
                    if (openGroup.groupId.equals(analyticsEvent.groupId)) {
                        remove.add(openGroup);
                    }
                }
                openGroups.removeAll(remove);
            }
        }

        // create stops for child rules with open starts
        ArrayList<AnalyticsEvent> childEvents = new ArrayList<>();
        for (AnalyticsEvent openGroup : openGroups) {
            AnalyticsEvent stopEvent = new AnalyticsEvent(
                openGroup.eventGroup,
                EventAction.STOP,
                openGroup.sdkVersion
            );
            stopEvent.appId = openGroup.appId;
            stopEvent.appVersion = openGroup.appVersion;
            // Generated STOPs take the trigger's time, so they do not come before it.
            stopEvent.created = trigger.created;

            Rule childRule = getChildRule();
            if (childRule != null) {
                // The child rule may in turn close its own children, so one STOP can cascade
                // through the whole hierarchy.
                childEvents.addAll(childRule.execute(stopEvent, events));
            }
        }

        // save events in logical order
        ArrayList<AnalyticsEvent> analyticsEvents = new ArrayList<>(childEvents);
        // Child STOPs come before the trigger so that consumers close inner groups first.
        analyticsEvents.add(trigger);

        return analyticsEvents;
    }

    /**
     * find corresponding parents for matching (un-)registration events (same app).
     *
     * @param trigger
     *     {@link AnalyticsEvent} trigger
     * @param events
     *     List of {@link AnalyticsEvent}'s for analyzing
     * @param compareAppId
     *     flag to compare AppId if true
     * @return the group id of the open parent, or null if there is none.
     */
    public final String findParentId(AnalyticsEvent trigger, List<AnalyticsEvent> events, boolean compareAppId) {
        // STOP events cannot have parents
        if (trigger.action == EventAction.STOP) {
            // Handling of STOP events is left to Rule.execute, which copies the parent id from the
            // matching START.
            return null;
        }
        String currentParentId = null;

        int count = 0;

        for (AnalyticsEvent event : events) {
            if (null == getParentRule()) {
                continue;
            }
            // Counts every parent-group event of either action. This only works if parent STARTs
            // and STOPs alternate.
            boolean isParentGroup = event.eventGroup == getParentRule().getEventGroup()
                    && (!compareAppId || (event.appId == null ? trigger.appId == null : event.appId.equals(trigger.appId)));
            if (isParentGroup) {
                // The last matching event wins, which is the most recent parent group since the
                // list is sorted.
                currentParentId = event.groupId;
                count++;
            }
        }

        // closed parent
        if (count % 2 == 0) {
            // An even count means every START has a STOP. For example, START, STOP gives 2 and
            // returns null, while START, STOP, START gives 3 and returns the latest group id.
            return null;
        }
        return currentParentId;
    }
}
