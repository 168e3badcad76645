package com.bosch.myspin.serversdk.focuscontrol;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

/**
 * A knob or key event of the head unit, handed to the app for focus control.
 */
public final class MySpinFocusControlEvent implements Parcelable {

    public final int action;
    public final int keyCode;
    public final long timestamp;

    /**
     * The timestamp will be generated.
     */
    public MySpinFocusControlEvent(final int action, final int keyCode) {
        this(action, keyCode, SystemClock.uptimeMillis());
    }

    public MySpinFocusControlEvent(final int action, final int keyCode, final long timestamp) {
        this.action = action;
        this.keyCode = keyCode;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(action);
        dest.writeInt(keyCode);
        dest.writeLong(timestamp);
    }

    public static final Creator<MySpinFocusControlEvent> CREATOR = new Creator<MySpinFocusControlEvent>() {
        @Override
        public MySpinFocusControlEvent createFromParcel(final Parcel source) {
            return new MySpinFocusControlEvent(source.readInt(), source.readInt(), source.readLong());
        }

        @Override
        public MySpinFocusControlEvent[] newArray(final int size) {
            return new MySpinFocusControlEvent[size];
        }
    };
}
