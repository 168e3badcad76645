package com.bosch.myspin.launcherlib;

/**
 * Possible results of an app list update.
 */
public enum UpdateResult {
    /**
     * Update finished - no changes detected - e.g. response early return
     */
    NO_CHANGES,
    /**
     * Update finished
     */
    CHANGES,
    /**
     * Update failed.
     */
    ERROR,
    /**
     * Service is not enabled for the current {@link Region}.
     */
    DEACTIVATED,
    /**
     * Current Region is not supported
     */
    CURRENT_REGION_NOT_SUPPORTED,
    /**
     * Another request is already running.
     */
    ALREADY_RUNNING,
}
