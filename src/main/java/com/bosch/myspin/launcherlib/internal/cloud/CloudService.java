package com.bosch.myspin.launcherlib.internal.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.internal.RegionImpl;
import com.bosch.myspin.launcherlib.internal.RegionManager;
import com.bosch.myspin.launcherlib.internal.WhitelistRepository;
import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsRecorder;
import com.bosch.softtec.cloud.client.sdk.myspin.config.AndroidConfiguration;
import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.exception.SdkException;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's access to the cloud SDK: configures and starts it, and adds each live service
 * on its first use.
 */
public final class CloudService implements CloudApi {

    /** Guards the instance and the added service types. */
    public static final Object lock = new Object();

    @SuppressLint("StaticFieldLeak")
    public static CloudService instance;

    public final Context context;

    /** The live service types that were added to the cloud SDK. */
    public final Set<Class<?>> serviceTypes = new HashSet<>();

    public CloudService(final Context context) {
        this.context = context;
    }

    public static CloudApi getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new CloudService(context.getApplicationContext());
                instance.configure();
            }
            return instance;
        }
    }

    /**
     * Configures and starts the cloud SDK with the cloud settings; on failure the services stay
     * unavailable.
     */
    public void configure() {
        try {
            com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE.configure(new AndroidConfiguration(context));
            com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE.start();
        } catch (SdkException | IllegalStateException e) {
            // getService reports that the cloud is not available
        }
    }

    /**
     * Deactivates all live services; they are added again on their next use.
     */
    public void unregisterServices() {
        synchronized (lock) {
            for (Class<?> type : serviceTypes) {
                com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE
                        .deactivateLiveService(type.asSubclass(LiveService.class));
            }
            serviceTypes.clear();
        }
    }

    /**
     * The analytics recorder is set up for one region, so it is added again for the new one.
     */
    public void onRegionChanged(final Region previous, final Region current) {
        synchronized (lock) {
            if (serviceTypes.remove(AnalyticsRecorder.class)) {
                com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE.deactivateLiveService(AnalyticsRecorder.class);
            }
        }
    }

    @Override
    public <T extends LiveService> T getService(final Class<T> type) throws LauncherException {
        synchronized (lock) {
            final com.bosch.softtec.cloud.client.sdk.myspin.CloudService sdk =
                    com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE;
            try {
                if (!sdk.started) {
                    throw new IllegalStateException("The cloud SDK is not started");
                }
                if (!serviceTypes.contains(type)) {
                    sdk.addLiveService(createConfig(type));
                    serviceTypes.add(type);
                }
                return sdk.getLiveService(type);
            } catch (SdkException | RuntimeException e) {
                throw new LauncherException("The cloud service " + type.getSimpleName() + " is not available", e);
            }
        }
    }

    private ServiceConfig createConfig(final Class<?> type) {
        if (WhitelistApi.class.equals(type)) {
            final WhitelistConfig config = new WhitelistConfig();
            final String whitelistName = new WhitelistRepository(context).getCurrentWhitelist().identifier;
            config.identifier = "whitelist" + File.separator + whitelistName + File.separator + "whitelist.json";
            config.storagePath = context.getFilesDir().getAbsolutePath() + File.separator + "whitelist";
            config.storageKey = context.getString(R.string.whitelist_storage_key).getBytes();
            config.androidVersion = Build.VERSION.RELEASE;
            config.updateAllowed = true;
            return config;
        }
        final RegionImpl region = new RegionManager(context).getPreferredRegion();
        return new AnalyticsConfig(true, region != null ? region.region : null);
    }
}
