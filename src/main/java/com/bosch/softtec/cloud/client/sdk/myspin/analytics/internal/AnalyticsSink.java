/*
 * Marker type with no methods; the handlers shown cast it to AnalyticsService before use.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

public interface AnalyticsSink {
}
