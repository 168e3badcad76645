package com.bosch.myspin.launcherlib.internal.cloud.analytics;

/**
 * Callback for analytics events.
 */
public interface AnalyticsListener {
    /**
     * What happens when an analytics event is received.
     *
     * @param event The event
     */
    void onEvent(final AnalyticsEvent event);
}
