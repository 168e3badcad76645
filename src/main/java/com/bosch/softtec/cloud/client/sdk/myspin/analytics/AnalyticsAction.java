/*
 * Action kind of an analytics event, saved by constant name.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import java.io.Serializable;

public enum AnalyticsAction implements Serializable {
    START,
    STOP,
    SINGULAR
}
