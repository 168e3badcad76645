package com.bosch.myspin.launcherlib.internal.api;

/**
 * Hands out the launcher's configuration.
 */
public interface ServiceProvider {
    ServiceConfig getConfig();
}
