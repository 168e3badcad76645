package com.bosch.myspin.serverimpl.service.navigation;

import android.location.Location;
import android.os.Bundle;

import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serversdk.navigation.NavigationStub;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Serves the apps' navigation requests: whether the IVI can navigate, and destinations for it.
 */
public final class NavigationController {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.NavigateTo;

    public final NavigationBinder binder = new NavigationBinder(this);

    /**
     * 1 when the IVI offers navigation, else 0.
     */
    public int getNavigationState() {
        return ProtocolHandler.getInstance().stateMachine.hasNavigationCapability() ? 1 : 0;
    }

    public boolean setNavigationDestination(final Location location, final String name) {
        Logger.logDebug(logComponent, "NavigationController/setNavigationDestination " + name);
        if (location == null || getNavigationState() == 0) {
            return false;
        }
        ProtocolHandler.getInstance().stateMachine.initiateNavigation(location.getLongitude(), location.getLatitude(), name);
        return true;
    }

    public boolean setNavigationDestinationWithExtras(final Bundle extras) {
        Logger.logDebug(logComponent, "NavigationController/setNavigationDestinationWithExtras " + extras);
        if (extras == null || getNavigationState() == 0) {
            return false;
        }
        // The stacks write every field: a missing extra is empty, the house number follows the
        // street, the cross street describes the place, and no extra names it.
        final NavigationTarget target = new NavigationTarget();
        target.name = "";
        target.description = extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", "");
        target.country = extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY", "");
        target.city = extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", "");
        target.street = (extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", "") + " "
                + extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", "")).trim();
        target.postalCode = extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE", "");
        target.region = extras.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION", "");
        ProtocolHandler.getInstance().stateMachine.initiateNavigation(target, null);
        return true;
    }

    /**
     * The binder through which apps reach the {@link NavigationController}.
     */
    public static final class NavigationBinder extends NavigationStub {
        public final NavigationController controller;

        public NavigationBinder(final NavigationController controller) {
            this.controller = controller;
        }
    }
}
