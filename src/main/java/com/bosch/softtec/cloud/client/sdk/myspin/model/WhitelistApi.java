package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.IOException;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Interaction with the whitelist service.
 */
public interface WhitelistApi extends LiveService {

    /**
     * Method which initiation update process in background and immediately returns. As update process finishes, callback is invoked.
     * <p>
     * IMPORTANT: Until received update is not applied with {@link #applyUpdate()}, applications are not changed!
     *
     * @param pResultCallback
     *         the callback
     * @param pParameters
     *         the parameters
     *
     * @throws IllegalStateException
     *         if this service was not activated
     */
    void startUpdate(ResultCallback pResultCallback, WhitelistParams pParameters) throws IllegalStateException;

    /**
     * Replaces the active whitelist with the update received through startUpdate; until this is
     * called, applications stay unchanged.
     */
    void applyUpdate() throws IllegalStateException, TException, IOException;

    /**
     * Get the list of regions available in the current whitelist. The region names are localized in the default language.
     *
     * @return the list of available regions.
     *
     * @throws IllegalStateException
     *         if this service was not activated
     */
    List<Region> getRegions() throws IllegalStateException;

    /**
     * Get all applications for given region.
     *
     * @param pRegion
     *         the region
     *
     * @return collection of applications.
     *
     * @throws IllegalStateException
     *         if this service was not activated
     */
    RegionApps getRegionApps(Region pRegion) throws IllegalStateException;
}
