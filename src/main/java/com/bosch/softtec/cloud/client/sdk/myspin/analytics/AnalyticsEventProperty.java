/*
 * Key-value row of table client_event_property, tied to an event by eventId; ORMLite builds rows
 * through the no-argument constructor.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "client_event_property")
public class AnalyticsEventProperty {
    @DatabaseField
    public long eventId;
    @DatabaseField
    public String key;
    @DatabaseField
    public String value;

    public AnalyticsEventProperty() {
    }

    public AnalyticsEventProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
