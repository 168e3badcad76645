package com.bosch.myspin.serverimpl.service.navigation;

import com.bosch.myspin.serversdk.navigation.NavigationStub;

/**
 * The binder through which apps reach the {@link NavigationController}.
 */
public final class NavigationController$1 extends NavigationStub {
    public final NavigationController controller;

    public NavigationController$1(final NavigationController controller) {
        this.controller = controller;
    }
}
