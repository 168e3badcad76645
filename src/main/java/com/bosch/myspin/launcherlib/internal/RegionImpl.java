package com.bosch.myspin.launcherlib.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.launcherlib.Region;

import java.util.Locale;

/**
 * The {@link RegionImpl} holds information about the supported regions
 */
public class RegionImpl implements Region {

    public com.bosch.softtec.cloud.client.sdk.myspin.common.Region region;

    public RegionImpl(final com.bosch.softtec.cloud.client.sdk.myspin.common.Region region) {
        this.region = region;
    }

    public RegionImpl(final String iso) {
        this.region = new com.bosch.softtec.cloud.client.sdk.myspin.common.Region(iso);
    }

    /**
     * Parcelable constructor to hold a parcelable Region object
     *
     * @param p
     *            the parcel to read the region from
     */
    public RegionImpl(final Parcel p) {
        region = p.readParcelable(com.bosch.softtec.cloud.client.sdk.myspin.common.Region.class.getClassLoader());
    }

    @Override
    public String getIsoCode() {
        // Region must be non-null; the parcel constructor can leave it null.
        return region.getIsoCode();
    }

    @Override
    public String getLocalizedName(final Locale targetLocale) {
        // the name is given in the requested target locale, or in the default locale for null
        final Locale source = targetLocale != null ? targetLocale : Locale.getDefault();
        return region.locale.getDisplayCountry(source);
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        // Only another RegionImpl can be equal; other Region implementations never are.
        if (!(object instanceof RegionImpl)) {
            return false;
        }

        final RegionImpl that = (RegionImpl) object;

        return region.equals(that.region);
    }

    @Override
    public int hashCode() {
        // Matches equals by delegating to the wrapped cloud region.
        return region.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must match the read order in the Parcel constructor: a single parcelable region.
        dest.writeParcelable(region, flags);
    }

    public static final Parcelable.Creator<RegionImpl> CREATOR = new Parcelable.Creator<RegionImpl>() {
        public RegionImpl createFromParcel(final Parcel p) {
            return new RegionImpl(p);
        }

        public RegionImpl[] newArray(final int size) {
            return new RegionImpl[size];
        }
    };
}
