/*
 * Kinds of analytics events, stored by constant name in client_event.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

public enum  AnalyticsEventType {
    CRASH,
    PROTOCOL_CONNECTION,
    APP_REGISTRATION,
    APP_VISIBILITY,
    VIEW,
    USER_ACTION,
    LAUNCHER_VISIBILITY
}
