package com.bosch.myspin.launcherlib;

import com.bosch.myspin.launcherlib.internal.AppRepresentation;

import java.util.Set;

/**
 * Base Interface for all App implementations
 */
public interface App {

    /**
     * @return The App representation
     */
    AppRepresentation getAppRepresentation();

    /**
     * The type of the app.
     *
     * @return WebApp or VirtualApp
     */
    AppType getAppType();

    /**
     * @return All categories the app is part of.
     */
    Set<Category> getCategories();

    /**
     * Default description of the app.
     *
     * @return App description in English
     */
    String getDefaultDescription();

    /**
     * The default name of the app.
     *
     * @return App name in English
     */
    String getDefaultName();

    /**
     * The identifier of the app
     *
     * @return the Identifier
     */
    String getIdentifier();

    /**
     * Gives the class name of the virtual app implementation which will be used for this app.
     *
     * @return the virtual app class name if the app is a virtual app, or null if it not virtual
     */
    String getVirtualAppClassName();

    /**
     * Gives the class name of the web app implementation which will be used for this app.
     *
     * @return the wep app class name if the app is a web app, or null if it not a web app
     */
    String getWebAppClassName();

    /**
     * @return the Default web app properties or null if the app is not a web app
     */
    WebAppProperties getWebAppProperties();

    /**
     * @return True if the app is installed on the device, False otherwise
     */
    boolean isInstalled();
}
