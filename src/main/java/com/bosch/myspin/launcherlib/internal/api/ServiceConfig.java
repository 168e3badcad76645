package com.bosch.myspin.launcherlib.internal.api;

/**
 * Marker for the configuration handed out by a {@link ServiceProvider}.
 */
public interface ServiceConfig {
}
