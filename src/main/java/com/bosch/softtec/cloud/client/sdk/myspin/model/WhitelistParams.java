package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

public final class WhitelistParams {

    /** The region (ISO 3166-1 alpha-2) */
    public Region region;

    /**
     * The name of the whitelist.
     */
    public String whitelistName;

    /**
     * Constructor.
     *
     * @param pWhitelistName
     *         the whitelist name
     * @param pRegion
     *          about the region
     */
    public WhitelistParams(final String pWhitelistName, Region pRegion) {
        // Rejects an empty name here, but a name made only of whitespace still passes.
        if (pWhitelistName == null || pWhitelistName.isEmpty()) {
            throw new IllegalArgumentException("whitelistName must not be empty.");
        }
        if (pRegion == null) {
            throw new IllegalArgumentException("Region must be provided.");
        }
        region = pRegion;
        whitelistName = pWhitelistName;
    }
}
