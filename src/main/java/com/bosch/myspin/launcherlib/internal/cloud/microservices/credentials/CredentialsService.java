package com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.MicroService;

/**
 * Implementation of credential service.
 */
public final class CredentialsService extends MicroService {

    /** The app context. */
    public final Context context;

    /**
     * Creates service instance.
     *
     * @param context The application context
     */
    public CredentialsService(final Context context) {
        // The superclass reads the base URL before this field is assigned.
        super(context);
        this.context = context.getApplicationContext();
    }
}
