package com.bosch.myspin.serversdk.navigation;

import com.bosch.myspin.serversdk.NavigationManager;
import com.bosch.myspin.serversdk.utils.Logger;

public final class NavigationManagerImpl extends NavigationManager {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.NavigateTo;

    public NavigationManagerImpl() {
        // Reads a static field of NavigationExtras, which initializes that class
        final Object extrasLogComponent = NavigationExtras.logComponent;
    }

    public final synchronized void release() {
        /* do nothing */
    }
}
