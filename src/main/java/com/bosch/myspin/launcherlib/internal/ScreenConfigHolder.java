package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

/**
 * Small holder for a screen configuration and a name.
 */
public final class ScreenConfigHolder {

    /**
     * Passed to the whitelist sent to the service.
     */
    public ConnectedScreenConfiguration screenConfiguration;
    public String name;

    public ScreenConfigHolder(ConnectedScreenConfiguration screenConfiguration) {
        this(screenConfiguration, null);
    }

    public ScreenConfigHolder(ConnectedScreenConfiguration screenConfiguration, String name) {
        // The name argument is stored as given.
        this.screenConfiguration = screenConfiguration;
        // The given name is kept.
        this.name = name;
    }
}
