package com.bosch.myspin.serverimpl.whitelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * One whitelisted app: its name, its package (or virtual app class) and its options.
 */
public final class PackageInfo implements Parcelable {
    public static final Parcelable.Creator<PackageInfo> CREATOR = new Parcelable.Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel in) {
            String name = in.readString();
            String packageName = in.readString();
            PackageOptions options = new PackageOptions((byte) 0);
            options.enabled = in.readInt() != 0;
            options.virtualApp = in.readInt() != 0;
            options.navigation = in.readInt() != 0;
            options.installed = in.readInt() != 0;
            options.skipValidation = in.readInt() != 0;
            options.htmlContainerApp = in.readInt() != 0;
            options.vehicleData = in.createTypedArrayList(VehicleDataContainer.CREATOR);
            if (in.readInt() != 0) {
                options.supportedKeyboards = new ArrayList<Integer>();
                in.readList(options.supportedKeyboards, Integer.class.getClassLoader());
            }
            options.description = in.readString();
            options.company = in.readString();
            options.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
            options.internalOptions = in.readBundle(PackageInfo.class.getClassLoader());
            return new PackageInfo(name, packageName, options);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    public final String name;
    public final String packageName;
    public final PackageOptions options;
    public final List<VehicleDataContainer> vehicleDataKeys;

    public PackageInfo(String name, String packageName, PackageOptions options) {
        this.name = name;
        this.packageName = packageName;
        this.options = options;
        this.vehicleDataKeys = options.vehicleData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(packageName);
        out.writeInt(options.enabled ? 1 : 0);
        out.writeInt(options.virtualApp ? 1 : 0);
        out.writeInt(options.navigation ? 1 : 0);
        out.writeInt(options.installed ? 1 : 0);
        out.writeInt(options.skipValidation ? 1 : 0);
        out.writeInt(options.htmlContainerApp ? 1 : 0);
        out.writeTypedList(options.vehicleData);
        out.writeInt(options.supportedKeyboards != null ? 1 : 0);
        if (options.supportedKeyboards != null) {
            out.writeList(options.supportedKeyboards);
        }
        out.writeString(options.description);
        out.writeString(options.company);
        out.writeValue(options.sortOrder);
        out.writeBundle(options.internalOptions);
    }

    @Override
    public String toString() {
        return "PackageInfo{" + name + ", " + packageName + "}";
    }
}
