package com.bosch.myspin.serverimpl.service.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The AnalyticsEvent describes the information which will be logged by Analytics.
 */
public class AnalyticsEvent implements Parcelable {
    /** create an instance of an AnalyticsEvent Parcelable. */
    public static final Parcelable.Creator<AnalyticsEvent> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new AnalyticsEvent(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };

    /** id of current app. */
    public String appId;
    /** version of the current app. */
    public String appVersion;
    /** version of SDK. */
    public final String sdkVersion;
    /**  date when this event was created. */
    public Date created;
    /** type of event. */
    public final EventGroup eventGroup;
    /** event action to execute, e.g. start of tracking a service. */
    public final EventAction action;
    /** id of this entry group. */
    public String groupId;
    /** id of this entry parent group. */
    public String parentGroupId;
    /** custom properties to be associated with this entry log. */
    public Map<String, String> properties;
    /** binary data (e.g. a bitmap) to be associated with this entry log. */
    public byte[] payload;

    /**
     * Constructor.
     *
     * @param eventGroup
     *     The eventGroup categorizes the event (e.g. protocolConnection).
     * @param action
     *     The action used for this group entry (e.g. start or stop).
     * @param sdkVersion
     *     The SDK version.
     */
    public AnalyticsEvent(EventGroup eventGroup, EventAction action, String sdkVersion) {
        this.created = Calendar.getInstance().getTime();
        this.eventGroup = eventGroup;
        this.action = action;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so both methods must change
     * together or every later field is read from the wrong position.
     */
    private AnalyticsEvent(Parcel parcel) {
        this.appId = parcel.readString();
        this.appVersion = parcel.readString();
        this.sdkVersion = parcel.readString();
        // The creation time travels as epoch milliseconds, so the Date is rebuilt from that long
        // value.
        this.created = new Date(parcel.readLong());
        // Enums travel by name(); valueOf throws IllegalArgumentException if the sender knows a
        // constant this side lacks.
        this.eventGroup = EventGroup.valueOf(parcel.readString());
        this.action = EventAction.valueOf(parcel.readString());
        this.groupId = parcel.readString();
        this.parentGroupId = parcel.readString();
        // An int flag of 1 means a properties Bundle follows; any other value leaves properties
        // null instead of an empty map.
        boolean hasProperties = 1 == parcel.readInt();
        if (hasProperties) {
            Bundle bundle = parcel.readBundle();
            this.properties = new HashMap<>();
            // Values are read back with getString, so only String values survive the Bundle round
            // trip.
            for (String key : bundle.keySet()) {
                this.properties.put(key, bundle.getString(key));
            }
        }
        // Same flag scheme as properties: 1 means a byte array follows, otherwise payload stays
        // null.
        boolean hasPayload = 1 == parcel.readInt();
        if (hasPayload) {
            this.payload = parcel.createByteArray();
        }
    }

    /**
     * Compares every field, including the creation time and payload contents, so two events built
     * separately but identically still differ unless their timestamps match to the millisecond.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AnalyticsEvent)) {
            return false;
        }
        AnalyticsEvent event = (AnalyticsEvent) other;
        return Objects.equals(this.appId, event.appId)
            && Objects.equals(this.appVersion, event.appVersion)
            && Objects.equals(this.groupId, event.groupId)
            && Objects.equals(this.parentGroupId, event.parentGroupId)
            && Objects.equals(this.properties, event.properties)
            && Objects.equals(this.created, event.created)
            && Objects.equals(this.eventGroup, event.eventGroup)
            && Objects.equals(this.action, event.action)
            && Objects.equals(this.sdkVersion, event.sdkVersion)
            && Arrays.equals(this.payload, event.payload);
    }

    @Override
    public int hashCode() {
        // Hashes the payload by reference rather than by content, while equals compares content.
        return Arrays.hashCode(new Object[]{appId, appVersion, groupId, parentGroupId, properties,
                payload, created, eventGroup, action, sdkVersion});
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AnalyticsEvent{");
        sb.append("appId='").append(this.appId).append('\'');
        sb.append(", appVersion='").append(this.appVersion).append('\'');
        sb.append(", created=").append(this.created);
        sb.append(", eventGroup=").append(this.eventGroup);
        sb.append(", action=").append(this.action);
        sb.append(", groupId='").append(this.groupId)
            .append('\'');
        sb.append(", parentGroupId='").append(this.parentGroupId)
            .append('\'');
        sb.append(", sdkVersion='").append(this.sdkVersion)
            .append('\'');
        sb.append(", properties=").append(this.properties);
        sb.append(", payload=").append(Arrays.toString(this.payload));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appVersion);
        dest.writeString(sdkVersion);
        // created must be non-null here; the rules also drop any event whose created is null.
        dest.writeLong(created.getTime());
        dest.writeString(eventGroup.name());
        dest.writeString(action.name());
        dest.writeString(groupId);
        dest.writeString(parentGroupId);
        // Writes the presence flag first so the reader knows whether a Bundle follows.
        dest.writeInt(null != properties ? 1 : 0);
        if (null != properties) {
            Bundle bundle = new Bundle();
            for (HashMap.Entry e : properties.entrySet()) {
                bundle.putString((String) e.getKey(), (String) e.getValue());
            }
            dest.writeBundle(bundle);
        }
        dest.writeInt(null != payload ? 1 : 0);
        if (null != payload) {
            dest.writeByteArray(payload);
        }
    }
}
