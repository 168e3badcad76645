/*
 * Forwards analytics events to the cloud's AnalyticsRecorder service, but only while the launcher
 * controller reports that recorder's service state as ENABLED. Before recording, it stamps an SDK
 * version string onto events that are protocol-connection events or that come from an app id
 * containing the library's own package prefix. The cloud API is fetched once, in the constructor,
 * and reused for every report.
 */
package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.launcherlib.internal.VersionFactory;
import com.bosch.myspin.launcherlib.internal.cloud.CloudApi;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsRecorder;

/**
 * The analytics cloud.
 */
@SuppressWarnings("PMD.UseUtilityClass")
public final class AnalyticsReporter {
    /** The cloud client API. */
    public CloudApi cloudService;

    /**
     * Create the cloud.
     * @param context The application context.
     */
    public AnalyticsReporter(final Context context) {
        // The service is looked up once here.
        cloudService = CloudService.getInstance(context);
    }

    /**
     * Report a event to the analytics recorder.
     * @param event The event
     */
    public final void reportEvent(final AnalyticsEvent event) {
        // The state is re-read from the launcher singleton's controller on every call, so enabling
        // or disabling the service takes effect for the next event. Any state other than ENABLED
        // drops the event silently.
        if (ResourcesFlusher.getServiceState(AnalyticsRecorder.class, ((MySpinControllerImpl) MySpinLauncher.MySpinLauncherHolder.INSTANCE.getMySpinController()).context)
                == MySpinController.ServiceState.ENABLED) {
            // A LauncherException from the version lookup or from getService is swallowed, so that
            // event is lost without any signal.
            try {
                // A null event or null appId skips stamping but still reaches record below.
                // Example: a PROTOCOL_CONNECTION event with appId "x" is stamped, while another
                // event type with appId "org.example" is not.
                if (event != null && event.appId != null
                        && (AnalyticsEventType.PROTOCOL_CONNECTION.equals(event.eventType)
                        || event.appId.contains("com.bosch.myspin"))) {
                    VersionFactory versionFactory = (VersionFactory) ResourcesFlusher.getServiceProvider().getConfig();
                    // Overwrites any sdkVersion the caller already set on the event.
                    event.sdkVersion = versionFactory.new Version(2, 7, 1, 0, "1714ed47e").toStringWithHash();
                }
                cloudService.getService(AnalyticsRecorder.class).record(event);
            } catch (LauncherException ignored) {
                /* Ignored */
            }
        }
    }
}
