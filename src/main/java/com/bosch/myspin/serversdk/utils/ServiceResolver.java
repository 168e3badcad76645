package com.bosch.myspin.serversdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Turns an implicit service intent into an explicit one, if exactly one service answers it.
 */
public final class ServiceResolver {

    /**
     * More than one service answers the intent.
     */
    public static final class ServiceNotUniqueException extends Exception {
        public ServiceNotUniqueException(final String message) {
            super(message);
        }
    }

    /**
     * No service answers the intent.
     */
    public static final class ServiceNotFoundException extends Exception {
        public ServiceNotFoundException(final String message) {
            super(message);
        }
    }

    /**
     * @return a copy of the intent with the component of the one service that answers it.
     */
    public static Intent resolveExplicit(final Context context, final Intent intent)
            throws ServiceNotUniqueException, ServiceNotFoundException {
        final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            throw new ServiceNotFoundException("No service found for " + intent.getAction());
        }
        if (services.size() > 1) {
            throw new ServiceNotUniqueException(services.size() + " services found for " + intent.getAction());
        }
        final Intent explicit = new Intent(intent);
        explicit.setComponent(new ComponentName(services.get(0).serviceInfo.packageName,
                services.get(0).serviceInfo.name));
        return explicit;
    }
}
