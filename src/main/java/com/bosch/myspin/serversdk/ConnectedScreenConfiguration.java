package com.bosch.myspin.serversdk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

/**
 * What the connected window (the screen that covers the phone while it is connected) shows.
 */
public final class ConnectedScreenConfiguration implements Parcelable {

    public static int defaultColor = Color.BLACK;

    public boolean enabled;
    public boolean autoLaunch;
    public boolean interactive;
    /**
     * The user may swipe the window away to change to phone mode.
     */
    public boolean disconnectEnabled;
    public String title;
    public String subtitle;
    public String changeToPhoneModeText;
    public String phoneModeDescriptionText;
    public RemoteViews headerView;
    public RemoteViews phoneModeIconView;
    public int backgroundColor = defaultColor;

    public ConnectedScreenConfiguration() {
    }

    public ConnectedScreenConfiguration(final byte unused) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeBooleanArray(new boolean[] {enabled, autoLaunch, interactive, disconnectEnabled});
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(changeToPhoneModeText);
        dest.writeString(phoneModeDescriptionText);
        dest.writeParcelable(headerView, flags);
        dest.writeParcelable(phoneModeIconView, flags);
        dest.writeInt(backgroundColor);
    }

    public static final Creator<ConnectedScreenConfiguration> CREATOR = new Creator<ConnectedScreenConfiguration>() {
        @Override
        public ConnectedScreenConfiguration createFromParcel(final Parcel source) {
            final ConnectedScreenConfiguration configuration = new ConnectedScreenConfiguration();
            final boolean[] flags = source.createBooleanArray();
            configuration.enabled = flags[0];
            configuration.autoLaunch = flags[1];
            configuration.interactive = flags[2];
            configuration.disconnectEnabled = flags[3];
            configuration.title = source.readString();
            configuration.subtitle = source.readString();
            configuration.changeToPhoneModeText = source.readString();
            configuration.phoneModeDescriptionText = source.readString();
            configuration.headerView = source.readParcelable(RemoteViews.class.getClassLoader());
            configuration.phoneModeIconView = source.readParcelable(RemoteViews.class.getClassLoader());
            configuration.backgroundColor = source.readInt();
            return configuration;
        }

        @Override
        public ConnectedScreenConfiguration[] newArray(final int size) {
            return new ConnectedScreenConfiguration[size];
        }
    };
}
