package com.bosch.myspin.serverimpl.service.navigation;

/**
 * Handles the apps' navigate-to requests through the {@link NavigationController}.
 */
public final class NavigateToHandler {
    public final NavigationController controller;

    public NavigateToHandler(final NavigationController controller) {
        this.controller = controller;
    }
}
