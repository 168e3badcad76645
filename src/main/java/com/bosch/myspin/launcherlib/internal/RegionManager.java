package com.bosch.myspin.launcherlib.internal;

import android.content.Context;

import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;

/**
 * Reads the preferred region and checks regions against the cloud whitelist.
 */
public final class RegionManager {

    public final Context context;

    public RegionManager(final Context context) {
        this.context = context;
    }

    /**
     * @return the preferred region, or null if none is stored
     */
    public RegionImpl getPreferredRegion() {
        final String iso = IviInfoPreferences.getInstance(context).preferences
                .getString("com.bosch.myspin.PREF_PREFERRED_REGION", null);
        return iso != null ? new RegionImpl(iso) : null;
    }

    /**
     * @throws InvalidRegionException if the region is not among the regions of the whitelist
     */
    public void checkRegion(final Region region) throws InvalidRegionException {
        try {
            WhitelistApi whitelistApi = CloudService.getInstance(context).getService(WhitelistApi.class);
            if (!whitelistApi.getRegions().contains(((RegionImpl) region).region)) {
                throw new InvalidRegionException(region);
            }
        } catch (LauncherException e) {
            throw new InvalidRegionException("The regions could not be read", e);
        }
    }

    /**
     * @throws InvalidRegionException if no region is stored or it is not supported
     */
    public void validatePreferredRegion() throws InvalidRegionException {
        final RegionImpl region = getPreferredRegion();
        if (region == null) {
            throw new InvalidRegionException("No preferred region is set", null);
        }
        checkRegion(region);
    }
}
