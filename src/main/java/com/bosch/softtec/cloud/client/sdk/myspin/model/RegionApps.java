package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Applications available in a region.
 */
public final class RegionApps {

    /**
     * The region these applications belong to.
     */
    public Region region;
    /** The list of applications available in the region. */
    public List<Application2> applications = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param pRegion
     *      the region
     */
    public RegionApps(final Region pRegion) {
        region = pRegion;
    }
}
