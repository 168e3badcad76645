package com.bosch.myspin.serversdk.vehicledata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle data key that an app may receive; urgent keys are sent by the head unit at once.
 * Two containers are equal when their keys are, whatever their urgency.
 */
public final class VehicleDataContainer implements Parcelable {

    public final boolean urgent;
    public final long key;

    public VehicleDataContainer(final boolean urgent, final long key) {
        this.urgent = urgent;
        this.key = key;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof VehicleDataContainer && ((VehicleDataContainer) other).key == key;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(key);
    }

    @Override
    public String toString() {
        return "VehicleDataContainer{key=" + key + ", urgent=" + urgent + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(urgent ? 1 : 0);
        dest.writeLong(key);
    }

    public static final Creator<VehicleDataContainer> CREATOR = new Creator<VehicleDataContainer>() {
        @Override
        public VehicleDataContainer createFromParcel(final Parcel source) {
            return new VehicleDataContainer(source.readInt() != 0, source.readLong());
        }

        @Override
        public VehicleDataContainer[] newArray(final int size) {
            return new VehicleDataContainer[size];
        }
    };
}
