/*
 * Analytics event persisted by ORMLite as a row of client_event, with region and language kept as
 * foreign rows that are created and reloaded along with it. The full constructors stamp the
 * current time and zone offset. AnalyticsService fills launcher ids, SDK version, language and
 * region where they are still null before saving. toString gives a one-line summary for logs.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = "client_event")
public class AnalyticsEvent {
    /**
     * Assigned by the database on insert; zero until then.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String appId;
    @DatabaseField
    public String appVersion;
    /**
     * Stored as the constant's name, so renaming a constant of AnalyticsEventType or
     * AnalyticsAction changes how saved rows map back.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public AnalyticsEventType eventType;
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public AnalyticsAction eventAction;
    @DatabaseField
    public String sdkVersion;
    @DatabaseField
    public String groupId;
    /**
     * Milliseconds from UTC in force when the event was made, zone plus daylight offset.
     */
    @DatabaseField
    public int createdOffset;
    @DatabaseField
    public long timestamp;
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] payload;
    /**
     * Not annotated, so ORMLite does not store it in this row; it is null after the no-argument
     * constructor.
     */
    public List<AnalyticsEventProperty> properties;
    @DatabaseField
    public String cloudSdkVersion;
    @DatabaseField
    public String launcherId;
    @DatabaseField
    public String launcherVersion;
    @DatabaseField
    public String parentGroupId;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public Region region;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public Language language;

    /**
     * No-argument constructor that ORMLite needs to build instances when reading rows.
     */
    public AnalyticsEvent() {
    }

    public void setTimestamp(Calendar calendar) {
        // Example: Central European summer time gives 3600000 + 3600000 = 7200000 ms, while
        // timestamp stays epoch milliseconds, so local time is timestamp plus this offset.
        this.createdOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        this.timestamp = calendar.getTimeInMillis();
    }

    @Override
    public String toString() {
        // Missing region or language print as null instead of failing on getIsoCode.
        String regionCode = this.region != null ? this.region.getIsoCode() : "null";
        String languageCode = this.language != null ? this.language.getIsoCode() : "null";

        StringBuilder b = new StringBuilder();
        b.append("Event [")
                .append("sdk version=").append(this.sdkVersion).append(", ")
                .append("app version=").append(this.appVersion).append(", ")
                .append("package eventId=").append(this.appId).append(", ")
                .append("time=").append(this.timestamp).append(", ")
                .append("offset=").append(this.createdOffset).append(", ")
                .append("type=").append(this.eventType).append(", ")
                .append("action=").append(this.eventAction).append(", ")
                .append("groupId=").append(this.groupId).append(", ")
                .append("region=").append(regionCode).append(", ")
                .append("language=").append(languageCode).append(", ")
                .append("cloud sdk version=").append(this.cloudSdkVersion).append(", ")
                .append("launcherId=").append(this.launcherId).append(", ")
                .append("launcher version=").append(this.launcherVersion)
                .append("]");
        return b.toString();
    }

    public AnalyticsEvent(String appId, String appVersion, AnalyticsEventType eventType, AnalyticsAction eventAction, String sdkVersion, String cloudSdkVersion, String groupId) {
        this.properties = new ArrayList<>();
        this.appId = appId;
        this.appVersion = appVersion;
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.sdkVersion = sdkVersion;
        this.groupId = groupId;
        this.cloudSdkVersion = cloudSdkVersion;
        this.setTimestamp(Calendar.getInstance());
    }

    /**
     * Leaves cloudSdkVersion null; AnalyticsService.record fills it before saving.
     */
    public AnalyticsEvent(String appId, String appVersion, AnalyticsEventType eventType, AnalyticsAction eventAction, String sdkVersion, String groupId) {
        this.properties = new ArrayList<>();
        this.appId = appId;
        this.appVersion = appVersion;
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.sdkVersion = sdkVersion;
        this.groupId = groupId;
        this.setTimestamp(Calendar.getInstance());
    }
}
