package com.bosch.myspin.launcherlib.internal.cloud.microservices;

import android.content.Context;

import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.launcherlib.internal.cloud.config.CloudConfig;

/**
 * Base class for all Microservices.
 */
@SuppressWarnings("PMD.AbstractClassWithoutAbstractMethod")
public abstract class MicroService {

    /** Base url for REST service. */
    public String baseUrl;

    /**
     * Creates cloud service provider.
     *
     * @param context application context
     */
    public MicroService(final Context context) {
        // Resolves the URL through the shared CloudConfig context, so the first context given to
        // CloudConfig decides the resources used.
        baseUrl = CloudConfig.getInstance(context).context.getResources().getString(R.string.restUrl);
    }
}
