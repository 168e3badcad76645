/*
 * Marker interface without methods for per-service settings such as AnalyticsConfig.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.config;

public interface ServiceConfig {
}
