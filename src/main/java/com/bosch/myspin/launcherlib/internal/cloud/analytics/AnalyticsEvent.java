/*
 * Parcelable version of the cloud SDK analytics event, so that events can cross a Binder boundary.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in exactly that
 * order. Enums are sent by name and language and region by ISO code. The payload gets a length
 * prefix, and properties travel as a Bundle of string values. After a round trip, null and empty
 * values for payload or properties both come back as null.
 */
package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable form of {@link com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent}.
 */
@SuppressWarnings("WeakerAccess")
public class AnalyticsEvent extends com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent implements Parcelable {

    /**
     * Each read here must match the write at the same position in writeToParcel. Reordering,
     * adding or removing a field on one side only shifts every later value into the wrong field.
     */
    public static final Creator<AnalyticsEvent> CREATOR = new Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(final Parcel source) {
            String eventActionName = source.readString();
            // These names are turned back into enums with valueOf, which throws
            // IllegalArgumentException for a name the enum does not declare; a null name stays
            // null.
            String eventTypeName = source.readString();
            String applicationId = source.readString();
            String applicationVersion = source.readString();
            String cloudSdkVersion = source.readString();
            int createdOffset = source.readInt();
            String groupId = source.readString();
            String languageIsoCode = source.readString();
            String launcherId = source.readString();
            String launcherVersion = source.readString();
            String parentGroupId = source.readString();

            byte[] payload = null;
            // A length of 0 stands for both a null payload and an empty one, so an empty array is
            // restored as null. When the length is positive, readByteArray needs an array of
            // exactly that size.
            int payloadLength = source.readInt();
            if (payloadLength > 0) {
                payload = new byte[payloadLength];
                source.readByteArray(payload);
            }

            // The Bundle is never null here because writeToParcel always writes one, even when it
            // is empty. The list follows the Bundle's key set, so its order may differ from the
            // original property list.
            Bundle properties = source.readBundle(Bundle.class.getClassLoader());
            List<AnalyticsEventProperty> analyticsEventPropertyList = new ArrayList<>();
            for (String key : properties.keySet()) {
                analyticsEventPropertyList.add(new AnalyticsEventProperty(key, properties.getString(key)));
            }

            String regionIsoCode = source.readString();
            String sdkVersion = source.readString();
            long timestamp = source.readLong();

            // Create event instance; attributes get de-serialised here
            AnalyticsEvent event = new AnalyticsEvent(applicationId,
                    applicationVersion,
                    eventTypeName != null ? AnalyticsEventType.valueOf(eventTypeName) : null,
                    eventActionName != null ? AnalyticsAction.valueOf(eventActionName) : null,
                    sdkVersion,
                    groupId);

            // Setting attribute that don't fit into the AnalyticsEvent constructor we used before
            event.cloudSdkVersion = cloudSdkVersion;
            event.createdOffset = createdOffset;
            // The ISO codes are wrapped in new Language and Region objects; a null code restores a
            // null field.
            event.language = languageIsoCode != null ? new Language(languageIsoCode) : null;
            event.launcherId = launcherId;
            event.launcherVersion = launcherVersion;
            event.parentGroupId = parentGroupId;
            event.region = regionIsoCode != null ? new Region(regionIsoCode) : null;
            event.timestamp = timestamp;
            // An empty property list is stored as null to match a sender whose properties were
            // null.
            event.properties = analyticsEventPropertyList.isEmpty() ? null : analyticsEventPropertyList;
            event.payload = payload;

            return event;
        }

        @Override
        public AnalyticsEvent[] newArray(final int size) {
            return new AnalyticsEvent[size];
        }
    };

    public AnalyticsEvent(final String applicationId, final String applicationVersion,
                          final AnalyticsEventType eventType, final AnalyticsAction eventAction,
                          final String cloudSdkVersion, final String groupId) {
        super(applicationId, applicationVersion, eventType, eventAction, cloudSdkVersion, groupId);
    }

    public AnalyticsEvent(final String applicationId, final String applicationVersion,
                          final AnalyticsEventType eventType, final AnalyticsAction eventAction,
                          final String cloudSdkVersion, String launcherVersion, final String groupId) {
        // The launcherVersion and groupId arguments are handed to the superclass as given.
        super(applicationId, applicationVersion, eventType, eventAction, cloudSdkVersion, launcherVersion, groupId);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Serialize object in a way that de-serialisation gets the attributes in the same order
        dest.writeString(this.eventAction != null ? this.eventAction.name() : null);
        // Enums are written by name() so the reader can look them up with valueOf, with null kept
        // for an absent value.
        dest.writeString(this.eventType != null ? this.eventType.name() : null);
        dest.writeString(this.appId);
        dest.writeString(this.appVersion);
        dest.writeString(this.cloudSdkVersion);
        dest.writeInt(this.createdOffset);
        dest.writeString(this.groupId);
        dest.writeString(this.language != null ? this.language.getIsoCode() : null);
        dest.writeString(this.launcherId);
        dest.writeString(this.launcherVersion);
        dest.writeString(this.parentGroupId);

        // Bytes are written only when the length is positive, which matches the reader skipping
        // readByteArray on 0.
        dest.writeInt(payload == null ? 0 : payload.length);
        if (payload != null && payload.length > 0) {
            dest.writeByteArray(payload);
        }

        // Properties are flattened into a key-to-string Bundle. If a key appears more than once,
        // the later value replaces the earlier one, so duplicates do not survive the round trip.
        Bundle propertiesData = new Bundle();
        if (this.properties != null) {
            for (AnalyticsEventProperty property : this.properties) {
                propertiesData.putString(property.key, property.value);
            }
        }
        dest.writeBundle(propertiesData);

        dest.writeString(this.region != null ? this.region.getIsoCode() : null);
        dest.writeString(this.sdkVersion);
        dest.writeLong(this.timestamp);
    }
}
